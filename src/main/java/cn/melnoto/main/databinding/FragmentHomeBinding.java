/*
 * Binds twenty-one child views of the fragment_home layout to final fields, among them a
 * TabLayout, a ViewPager2, a ConstraintLayout, several linear and relative layouts, image views
 * and text views. The inflate overloads build the tree from that layout and pass it to bind, which
 * can also wrap a tree inflated elsewhere. bind finds each ID in a fixed order and throws naming
 * the first one absent. Only when all are found does it call the private constructor, so every
 * field of a returned binding is non-null.
 */
package cn.melnoto.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.melnoto.main.R;

import com.google.android.material.tabs.TabLayout;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot as a RelativeLayout; bind casts the view it is given to
   * this type, so a tree with another root type fails even if every ID is present.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A FrameLayout container; nothing is added to it here, so any child views are placed by the
   * caller.
   */
  @NonNull
  public final FrameLayout adGroup;

  @NonNull
  public final ConstraintLayout conPlayHis;

  @NonNull
  public final RelativeLayout headLayout;

  /**
   * Typed as the AppCompat image view, so the imageView ID must resolve to that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final ImageView imgClosHis;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final ImageView imgsHis;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final LinearLayout llJx;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout llSearchBg;

  @NonNull
  public final LinearLayout llType;

  @NonNull
  public final RelativeLayout rlNoNetwork;

  /**
   * The tab strip and the pager below are bound independently; nothing here links tabs to pages.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView toAll;

  @NonNull
  public final TextView tvHeadAction;

  @NonNull
  public final TextView tvHis;

  @NonNull
  public final TextView tvType1;

  @NonNull
  public final TextView tvType2;

  @NonNull
  public final ViewPager2 viewPage;

  /**
   * The argument order must match the order of bind's constructor call; many parameters share a
   * type, so a swap would still compile but bind the wrong views.
   */
  private FragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout adGroup,
      @NonNull ConstraintLayout conPlayHis, @NonNull RelativeLayout headLayout,
      @NonNull AppCompatImageView imageView, @NonNull ImageView imgClosHis,
      @NonNull ImageView imgSearch, @NonNull ImageView imgsHis, @NonNull ImageView ivDownload,
      @NonNull ImageView ivRecord, @NonNull LinearLayout llJx, @NonNull LinearLayout llSearch,
      @NonNull LinearLayout llSearchBg, @NonNull LinearLayout llType,
      @NonNull RelativeLayout rlNoNetwork, @NonNull TabLayout tabLayout, @NonNull TextView toAll,
      @NonNull TextView tvHeadAction, @NonNull TextView tvHis, @NonNull TextView tvType1,
      @NonNull TextView tvType2, @NonNull ViewPager2 viewPage) {
    this.rootView = rootView;
    this.adGroup = adGroup;
    this.conPlayHis = conPlayHis;
    this.headLayout = headLayout;
    this.imageView = imageView;
    this.imgClosHis = imgClosHis;
    this.imgSearch = imgSearch;
    this.imgsHis = imgsHis;
    this.ivDownload = ivDownload;
    this.ivRecord = ivRecord;
    this.llJx = llJx;
    this.llSearch = llSearch;
    this.llSearchBg = llSearchBg;
    this.llType = llType;
    this.rlNoNetwork = rlNoNetwork;
    this.tabLayout = tabLayout;
    this.toAll = toAll;
    this.tvHeadAction = tvHeadAction;
    this.tvHis = tvHis;
    this.tvType1 = tvType1;
    this.tvType2 = tvType2;
    this.viewPage = viewPage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout parameters for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true, the root is added by the
    // next step, so it is attached once.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress so the error path after the block can report which
    // one failed.
    int id;
    missingId: {
      id = R.id.ad_group;
      FrameLayout adGroup = rootView.findViewById(id);
      if (adGroup == null) {
        break missingId;
      }

      id = R.id.conPlayHis;
      ConstraintLayout conPlayHis = rootView.findViewById(id);
      if (conPlayHis == null) {
        break missingId;
      }

      id = R.id.head_layout;
      RelativeLayout headLayout = rootView.findViewById(id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imgClosHis;
      ImageView imgClosHis = rootView.findViewById(id);
      if (imgClosHis == null) {
        break missingId;
      }

      id = R.id.img_search;
      ImageView imgSearch = rootView.findViewById(id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.imgsHis;
      ImageView imgsHis = rootView.findViewById(id);
      if (imgsHis == null) {
        break missingId;
      }

      id = R.id.iv_download;
      ImageView ivDownload = rootView.findViewById(id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = rootView.findViewById(id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.ll_jx;
      LinearLayout llJx = rootView.findViewById(id);
      if (llJx == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = rootView.findViewById(id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.ll_search_bg;
      LinearLayout llSearchBg = rootView.findViewById(id);
      if (llSearchBg == null) {
        break missingId;
      }

      id = R.id.ll_type;
      LinearLayout llType = rootView.findViewById(id);
      if (llType == null) {
        break missingId;
      }

      id = R.id.rl_no_network;
      RelativeLayout rlNoNetwork = rootView.findViewById(id);
      if (rlNoNetwork == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.to_all;
      TextView toAll = rootView.findViewById(id);
      if (toAll == null) {
        break missingId;
      }

      id = R.id.tv_head_action;
      TextView tvHeadAction = rootView.findViewById(id);
      if (tvHeadAction == null) {
        break missingId;
      }

      id = R.id.tvHis;
      TextView tvHis = rootView.findViewById(id);
      if (tvHis == null) {
        break missingId;
      }

      id = R.id.tv_type1;
      TextView tvType1 = rootView.findViewById(id);
      if (tvType1 == null) {
        break missingId;
      }

      id = R.id.tv_type2;
      TextView tvType2 = rootView.findViewById(id);
      if (tvType2 == null) {
        break missingId;
      }

      // Last of the twenty-one lookups; passing it is what reaches the constructor call.
      id = R.id.view_page;
      ViewPager2 viewPage = rootView.findViewById(id);
      if (viewPage == null) {
        break missingId;
      }

      // Every local here was checked for null above, which the @NonNull constructor parameters
      // rely on.
      return new FragmentHomeBinding((RelativeLayout) rootView, adGroup, conPlayHis, headLayout,
          imageView, imgClosHis, imgSearch, imgsHis, ivDownload, ivRecord, llJx, llSearch,
          llSearchBg, llType, rlNoNetwork, tabLayout, toAll, tvHeadAction, tvHis, tvType1, tvType2,
          viewPage);
    }
    // Example: if rl_no_network is absent, the thirteen earlier lookups succeed and id stays
    // R.id.rl_no_network. The message then reads "Missing required view with ID: " followed by
    // that ID's full resource name with package, type and entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
