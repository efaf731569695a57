/*
 * Binds the views of the dialog_sign layout, whose root is a RelativeLayout, to final fields: two
 * background images, a content container, a close image and four text views. inflate builds the
 * tree from the layout, and bind looks up the eight IDs in order. The private constructor stores
 * them only once all are found.
 */
package cn.melnoto.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.melnoto.main.R;

public final class DialogSignBinding implements ViewBinding {
  /**
   * Returned by getRoot with its RelativeLayout type; bind casts the view it is given to this
   * type, so a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBg1;

  @NonNull
  public final ImageView ivBg2;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvAdScore;

  /**
   * This field is typed ImageView, not TextView, so the tv_close ID must name an image view in the
   * layout or its assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView tvClose;

  @NonNull
  public final TextView tvLogTitle;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvSignMsg;

  private DialogSignBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBg1,
      @NonNull ImageView ivBg2, @NonNull LinearLayout llContent, @NonNull TextView tvAdScore,
      @NonNull ImageView tvClose, @NonNull TextView tvLogTitle, @NonNull TextView tvScore,
      @NonNull TextView tvSignMsg) {
    this.rootView = rootView;
    this.ivBg1 = ivBg1;
    this.ivBg2 = ivBg2;
    this.llContent = llContent;
    this.tvAdScore = tvAdScore;
    this.tvClose = tvClose;
    this.tvLogTitle = tvLogTitle;
    this.tvScore = tvScore;
    this.tvSignMsg = tvSignMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent so the inflater can build layout parameters, but never attaches; attaching
    // happens below, and only when requested.
    View root = inflater.inflate(R.layout.dialog_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first absent ID, so only that one is reported
    // even if later IDs are also missing.
    missingId: {
      id = R.id.iv_bg1;
      ImageView ivBg1 = rootView.findViewById(id);
      if (ivBg1 == null) {
        break missingId;
      }

      id = R.id.iv_bg2;
      ImageView ivBg2 = rootView.findViewById(id);
      if (ivBg2 == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_ad_score;
      TextView tvAdScore = rootView.findViewById(id);
      if (tvAdScore == null) {
        break missingId;
      }

      id = R.id.tv_close;
      ImageView tvClose = rootView.findViewById(id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_log_title;
      TextView tvLogTitle = rootView.findViewById(id);
      if (tvLogTitle == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_sign_msg;
      TextView tvSignMsg = rootView.findViewById(id);
      if (tvSignMsg == null) {
        break missingId;
      }

      return new DialogSignBinding((RelativeLayout) rootView, ivBg1, ivBg2, llContent, tvAdScore,
          tvClose, tvLogTitle, tvScore, tvSignMsg);
    }
    // getResourceName turns the numeric ID into a readable name, so the NullPointerException names
    // the layout entry rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
