/*
 * Holds typed references to the views of the activity_film_details layout, so callers can reach
 * them without their own lookups. Callers get an instance from one of the inflate methods or from
 * bind. inflate builds the view tree from the layout resource and hands its root to bind. bind
 * finds each required view by ID and passes them all to the private constructor. Every view field
 * is final and set once, and if any required view is absent, bind throws instead of returning a
 * partial binding.
 */
package cn.melnoto.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.melnoto.main.R;

import com.google.android.material.appbar.AppBarLayout;
import com.welvovel.base.view.FlowLayout;

/**
 * Use the static factory methods to create instances.
 */
public final class ActivityFilmDetailsBinding implements ViewBinding {
  /**
   * Same object as the coordinator field; getRoot exposes it under the ViewBinding contract.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Not looked up by ID: bind takes it by casting the root view, so it is the very instance held
   * in rootView.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final ImageView ivBj;

  @NonNull
  public final ImageView ivFx1;

  @NonNull
  public final ImageView ivFx2;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final ImageView ivSc1;

  @NonNull
  public final ImageView ivSc2;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout llUserInfo3;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvDz1;

  @NonNull
  public final TextView tvDz2;

  @NonNull
  public final TextView tvPdIntro;

  @NonNull
  public final TextView tvPdTitle;

  @NonNull
  public final TextView tvPdTitle2;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvVideoNum;

  @NonNull
  public final View view;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself copies the references with no checks of its own.
   */
  private ActivityFilmDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull CoordinatorLayout coordinator,
      @NonNull FlowLayout flowLayout, @NonNull ImageView ivBj, @NonNull ImageView ivFx1,
      @NonNull ImageView ivFx2, @NonNull AppCompatImageView ivImage, @NonNull ImageView ivSc1,
      @NonNull ImageView ivSc2, @NonNull ImageView ivUser, @NonNull LinearLayout ll,
      @NonNull LinearLayout llUserInfo3, @NonNull RecyclerView recycler, @NonNull TextView tvDz1,
      @NonNull TextView tvDz2, @NonNull TextView tvPdIntro, @NonNull TextView tvPdTitle,
      @NonNull TextView tvPdTitle2, @NonNull TextView tvUserName, @NonNull TextView tvVideoNum,
      @NonNull View view) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.coordinator = coordinator;
    this.flowLayout = flowLayout;
    this.ivBj = ivBj;
    this.ivFx1 = ivFx1;
    this.ivFx2 = ivFx2;
    this.ivImage = ivImage;
    this.ivSc1 = ivSc1;
    this.ivSc2 = ivSc2;
    this.ivUser = ivUser;
    this.ll = ll;
    this.llUserInfo3 = llUserInfo3;
    this.recycler = recycler;
    this.tvDz1 = tvDz1;
    this.tvDz2 = tvDz2;
    this.tvPdIntro = tvPdIntro;
    this.tvPdTitle = tvPdTitle;
    this.tvPdTitle2 = tvPdTitle2;
    this.tvUserName = tvUserName;
    this.tvVideoNum = tvVideoNum;
    this.view = view;
  }

  /**
   * Returns the root of the bound tree, the view given to bind or created by inflate.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the tree with no parent, so the root is not attached and its layout_ attributes in the
   * XML are not turned into layout params.
   */
  @NonNull
  public static ActivityFilmDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilmDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the root itself and not the parent; the
    // parent, when given, only supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_film_details, parent, false);
    // Attaching is done here by hand instead, so a true attachToParent needs a non-null parent,
    // since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  /**
   * Finds the required views under rootView in a fixed order and builds the binding. rootView must
   * be a CoordinatorLayout because it is cast to one, so any other root fails with
   * ClassCastException.
   */
  @NonNull
  public static ActivityFilmDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still naming the missing view,
    // so only the first missing view in this order is reported even when several are absent.
    missingId: {
      id = R.id.appbar;
      // findViewById is generic and its result is cast to the declared type here, so a view with
      // this ID but of another class throws ClassCastException rather than being treated as
      // missing.
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      // Reached only once appbar is found; a root of another kind fails here, before flowLayout or
      // any later view is looked up.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.flowLayout;
      FlowLayout flowLayout = rootView.findViewById(id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.iv_bj;
      ImageView ivBj = rootView.findViewById(id);
      if (ivBj == null) {
        break missingId;
      }

      id = R.id.iv_fx1;
      ImageView ivFx1 = rootView.findViewById(id);
      if (ivFx1 == null) {
        break missingId;
      }

      id = R.id.iv_fx2;
      ImageView ivFx2 = rootView.findViewById(id);
      if (ivFx2 == null) {
        break missingId;
      }

      id = R.id.iv_image;
      AppCompatImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_sc1;
      ImageView ivSc1 = rootView.findViewById(id);
      if (ivSc1 == null) {
        break missingId;
      }

      id = R.id.iv_sc2;
      ImageView ivSc2 = rootView.findViewById(id);
      if (ivSc2 == null) {
        break missingId;
      }

      id = R.id.iv_user;
      ImageView ivUser = rootView.findViewById(id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = rootView.findViewById(id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.ll_user_info3;
      LinearLayout llUserInfo3 = rootView.findViewById(id);
      if (llUserInfo3 == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tv_dz1;
      TextView tvDz1 = rootView.findViewById(id);
      if (tvDz1 == null) {
        break missingId;
      }

      id = R.id.tv_dz2;
      TextView tvDz2 = rootView.findViewById(id);
      if (tvDz2 == null) {
        break missingId;
      }

      id = R.id.tv_pd_intro;
      TextView tvPdIntro = rootView.findViewById(id);
      if (tvPdIntro == null) {
        break missingId;
      }

      id = R.id.tv_pd_title;
      TextView tvPdTitle = rootView.findViewById(id);
      if (tvPdTitle == null) {
        break missingId;
      }

      id = R.id.tv_pd_title2;
      TextView tvPdTitle2 = rootView.findViewById(id);
      if (tvPdTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_video_num;
      TextView tvVideoNum = rootView.findViewById(id);
      if (tvVideoNum == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned a view; the root goes in twice, once as
      // rootView and once as coordinator.
      return new ActivityFilmDetailsBinding((CoordinatorLayout) rootView, appbar, coordinator,
          flowLayout, ivBj, ivFx1, ivFx2, ivImage, ivSc1, ivSc2, ivUser, ll, llUserInfo3, recycler,
          tvDz1, tvDz2, tvPdIntro, tvPdTitle, tvPdTitle2, tvUserName, tvVideoNum, view);
    }
    // getResourceName returns "package:type/entry". A missing flowLayout, for example, gives
    // "Missing required view with ID: cn.melnoto.main:id/flowLayout".
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on this path, so callers never receive a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
