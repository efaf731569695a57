/*
 * Binds the four views of the dialog_to_new_app layout to final fields under a RelativeLayout
 * root: a logo image, a background image and two text views. inflate builds the tree, and bind
 * checks each ID in order and throws naming the first one absent. The private constructor stores
 * the results.
 */
package cn.melnoto.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.melnoto.main.R;

public final class DialogToNewAppBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final TextView tvAppUpdate;

  @NonNull
  public final TextView tvContent;

  /**
   * Private, so every instance comes from bind with all four views already found.
   */
  private DialogToNewAppBinding(@NonNull RelativeLayout rootView, @NonNull ImageView appLogo,
      @NonNull ImageView ivBg, @NonNull TextView tvAppUpdate, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.ivBg = ivBg;
    this.tvAppUpdate = tvAppUpdate;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogToNewAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogToNewAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout parameters here; attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.dialog_to_new_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogToNewAppBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out here with id still holding that lookup's ID, skipping
    // construction.
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = rootView.findViewById(id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.tvAppUpdate;
      TextView tvAppUpdate = rootView.findViewById(id);
      if (tvAppUpdate == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root is cast to RelativeLayout to match
      // getRoot.
      return new DialogToNewAppBinding((RelativeLayout) rootView, appLogo, ivBg, tvAppUpdate,
          tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
