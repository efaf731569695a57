/*
 * Gives typed access to the fragment_user_film layout: a LinearLayout with id rlEdit and two
 * TextViews, tvSelect and tvSelectCount, under a LinearLayout root. inflate builds the view tree
 * unattached, adds it to parent when attachToParent is true, and passes the root to bind. bind
 * looks the three ids up in that order and throws with the resource name of the first one not
 * found.
 */
package cn.melnoto.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.melnoto.main.R;

public final class FragmentUserFilmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind assigns this lookup to a LinearLayout variable, so a view of another type at that id
   * fails with ClassCastException rather than a missing-view error.
   */
  @NonNull
  public final LinearLayout rlEdit;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvSelectCount;

  private FragmentUserFilmBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rlEdit,
      @NonNull TextView tvSelect, @NonNull TextView tvSelectCount) {
    this.rootView = rootView;
    this.rlEdit = rlEdit;
    this.tvSelect = tvSelect;
    this.tvSelectCount = tvSelectCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserFilmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserFilmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_user_film, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserFilmBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rlEdit;
      LinearLayout rlEdit = rootView.findViewById(id);
      if (rlEdit == null) {
        break missingId;
      }

      id = R.id.tvSelect;
      TextView tvSelect = rootView.findViewById(id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tvSelectCount;
      TextView tvSelectCount = rootView.findViewById(id);
      if (tvSelectCount == null) {
        break missingId;
      }

      return new FragmentUserFilmBinding((LinearLayout) rootView, rlEdit, tvSelect, tvSelectCount);
    }
    // getResourceName turns the failed id into a full package:type/entry name, for example one
    // ending in id/tvSelectCount when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
