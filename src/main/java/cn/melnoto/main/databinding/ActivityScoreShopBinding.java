/*
 * Holds typed references to the views of the activity_score_shop layout, with a RelativeLayout as
 * its root. inflate creates the tree from the layout resource and passes it to bind. bind checks
 * the five required views in order and hands them to the private constructor, so every public
 * field of an instance refers to a view that was found.
 */
package cn.melnoto.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.melnoto.main.R;

/**
 * Use the static factory methods to create instances.
 */
public final class ActivityScoreShopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvScoreNum;

  @NonNull
  public final TextView tvScoreShopInfo;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final LinearLayout tvToTask;

  /**
   * Private: reached only from bind, after all five lookups have succeeded.
   */
  private ActivityScoreShopBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recycler, @NonNull TextView tvScoreNum,
      @NonNull TextView tvScoreShopInfo, @NonNull TextView tvTime,
      @NonNull LinearLayout tvToTask) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.tvScoreNum = tvScoreNum;
    this.tvScoreShopInfo = tvScoreShopInfo;
    this.tvTime = tvTime;
    this.tvToTask = tvToTask;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScoreShopBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with no parent: the root is not attached, and its layout_ attributes are not
    // applied, since there is no parent to build params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScoreShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only to build layout params for the root; the add happens next,
    // so a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_score_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root is attached, so a missing view still throws with the root already
    // in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityScoreShopBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup leaves this block with id still set to that view. A missing tv_time,
    // for example, gives "Missing required view with ID: cn.melnoto.main:id/tv_time".
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tv_score_num;
      TextView tvScoreNum = rootView.findViewById(id);
      if (tvScoreNum == null) {
        break missingId;
      }

      id = R.id.tv_score_shop_info;
      TextView tvScoreShopInfo = rootView.findViewById(id);
      if (tvScoreShopInfo == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_to_task;
      // The found view is cast to LinearLayout on assignment, so a tv_to_task view of another type
      // throws ClassCastException instead of being reported as missing.
      LinearLayout tvToTask = rootView.findViewById(id);
      if (tvToTask == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all lookups, so a wrong root type
      // shows up as ClassCastException and not as the missing-view message.
      return new ActivityScoreShopBinding((RelativeLayout) rootView, recycler, tvScoreNum,
          tvScoreShopInfo, tvTime, tvToTask);
    }
    // Reached only by a break, so id holds the single lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
