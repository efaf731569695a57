/*
 * Binds the views of the activity_score_task layout to typed fields so callers can reach them
 * without repeated lookups. Either inflate overload builds the view tree and hands it to bind.
 * bind finds fourteen child views by ID in a fixed order and builds the object through the private
 * constructor. bind can also be called directly on a tree inflated elsewhere. Every field is final
 * and set once, so a binding stays tied to the one tree it was built from, and any absent ID stops
 * construction with an exception naming that ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.melnoto.main.R;

public final class ActivityScoreTaskBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, which returns it with its LinearLayout type
   * so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so the included layout's own children are not bound here and must be
   * looked up from this view if needed.
   */
  @NonNull
  public final View include;

  @NonNull
  public final ImageView ivScoreCanReceive;

  @NonNull
  public final ImageView ivScoreCanReceive2;

  @NonNull
  public final LinearLayout llSign;

  /**
   * The four lists are bound only as RecyclerView instances; nothing here sets an adapter or
   * layout manager, so the caller must attach them before any rows appear.
   */
  @NonNull
  public final RecyclerView recycler1;

  @NonNull
  public final RecyclerView recycler2;

  @NonNull
  public final RecyclerView recycler3;

  @NonNull
  public final RecyclerView recycler4;

  @NonNull
  public final TextView tvDayScore;

  @NonNull
  public final TextView tvMyScore;

  @NonNull
  public final TextView tvScoreCanReceive2;

  @NonNull
  public final TextView tvShowVideoTask;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final TextView tvSignNum;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found and is non-null.
   */
  private ActivityScoreTaskBinding(@NonNull LinearLayout rootView, @NonNull View include,
      @NonNull ImageView ivScoreCanReceive, @NonNull ImageView ivScoreCanReceive2,
      @NonNull LinearLayout llSign, @NonNull RecyclerView recycler1,
      @NonNull RecyclerView recycler2, @NonNull RecyclerView recycler3,
      @NonNull RecyclerView recycler4, @NonNull TextView tvDayScore, @NonNull TextView tvMyScore,
      @NonNull TextView tvScoreCanReceive2, @NonNull TextView tvShowVideoTask,
      @NonNull TextView tvSign, @NonNull TextView tvSignNum) {
    this.rootView = rootView;
    this.include = include;
    this.ivScoreCanReceive = ivScoreCanReceive;
    this.ivScoreCanReceive2 = ivScoreCanReceive2;
    this.llSign = llSign;
    this.recycler1 = recycler1;
    this.recycler2 = recycler2;
    this.recycler3 = recycler3;
    this.recycler4 = recycler4;
    this.tvDayScore = tvDayScore;
    this.tvMyScore = tvMyScore;
    this.tvScoreCanReceive2 = tvScoreCanReceive2;
    this.tvShowVideoTask = tvShowVideoTask;
    this.tvSign = tvSign;
    this.tvSignNum = tvSignNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScoreTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the inflater has no container from which to build
    // layout parameters for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScoreTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, yet still receives the parent so it can build
    // layout parameters for the root; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_score_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScoreTaskBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, when a lookup fails, it still holds the ID that was not
    // found for the error message.
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor call to the
    // error path, without nesting fourteen checks.
    missingId: {
      id = R.id.include;
      View include = rootView.findViewById(id);
      if (include == null) {
        break missingId;
      }

      id = R.id.iv_score_can_receive;
      ImageView ivScoreCanReceive = rootView.findViewById(id);
      if (ivScoreCanReceive == null) {
        break missingId;
      }

      id = R.id.iv_score_can_receive2;
      ImageView ivScoreCanReceive2 = rootView.findViewById(id);
      if (ivScoreCanReceive2 == null) {
        break missingId;
      }

      id = R.id.ll_sign;
      LinearLayout llSign = rootView.findViewById(id);
      if (llSign == null) {
        break missingId;
      }

      id = R.id.recycler1;
      RecyclerView recycler1 = rootView.findViewById(id);
      if (recycler1 == null) {
        break missingId;
      }

      id = R.id.recycler2;
      RecyclerView recycler2 = rootView.findViewById(id);
      if (recycler2 == null) {
        break missingId;
      }

      id = R.id.recycler3;
      RecyclerView recycler3 = rootView.findViewById(id);
      if (recycler3 == null) {
        break missingId;
      }

      id = R.id.recycler4;
      RecyclerView recycler4 = rootView.findViewById(id);
      if (recycler4 == null) {
        break missingId;
      }

      id = R.id.tv_day_score;
      TextView tvDayScore = rootView.findViewById(id);
      if (tvDayScore == null) {
        break missingId;
      }

      id = R.id.tv_my_score;
      TextView tvMyScore = rootView.findViewById(id);
      if (tvMyScore == null) {
        break missingId;
      }

      id = R.id.tv_score_can_receive2;
      TextView tvScoreCanReceive2 = rootView.findViewById(id);
      if (tvScoreCanReceive2 == null) {
        break missingId;
      }

      id = R.id.tv_show_video_task;
      TextView tvShowVideoTask = rootView.findViewById(id);
      if (tvShowVideoTask == null) {
        break missingId;
      }

      id = R.id.tv_sign;
      TextView tvSign = rootView.findViewById(id);
      if (tvSign == null) {
        break missingId;
      }

      id = R.id.tv_sign_num;
      TextView tvSignNum = rootView.findViewById(id);
      if (tvSignNum == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a tree whose root is another type throws
      // ClassCastException even when every ID resolves.
      return new ActivityScoreTaskBinding((LinearLayout) rootView, include, ivScoreCanReceive,
          ivScoreCanReceive2, llSign, recycler1, recycler2, recycler3, recycler4, tvDayScore,
          tvMyScore, tvScoreCanReceive2, tvShowVideoTask, tvSign, tvSignNum);
    }
    // Example: if recycler3 is absent, the lookups through recycler2 succeed, id is left at
    // R.id.recycler3, and getResourceName turns it into a name of the form package:id/recycler3
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
