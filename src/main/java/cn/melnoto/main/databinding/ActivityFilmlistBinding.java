/*
 * Holds typed references to the views of the activity_filmlist layout, whose root must be a
 * LinearLayout. inflate builds the tree from the layout resource and passes its root to bind. bind
 * looks up the five required views by ID and hands them to the private constructor; a missing one
 * makes bind throw rather than return.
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

/**
 * Use the static factory methods to create instances.
 */
public final class ActivityFilmlistBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addFilm;

  @NonNull
  public final LinearLayout rlEdit;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvSelectCount;

  private ActivityFilmlistBinding(@NonNull LinearLayout rootView, @NonNull ImageView addFilm,
      @NonNull LinearLayout rlEdit, @NonNull RecyclerView rvList, @NonNull TextView tvSelect,
      @NonNull TextView tvSelectCount) {
    this.rootView = rootView;
    this.addFilm = addFilm;
    this.rlEdit = rlEdit;
    this.rvList = rvList;
    this.tvSelect = tvSelect;
    this.tvSelectCount = tvSelectCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilmlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilmlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the root itself; attaching happens
    // below by hand, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_filmlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilmlistBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id set to that view's ID and skips every later lookup; a
    // missing tvSelect, for example, yields "Missing required view with ID:
    // cn.melnoto.main:id/tvSelect".
    missingId: {
      id = R.id.add_film;
      ImageView addFilm = rootView.findViewById(id);
      if (addFilm == null) {
        break missingId;
      }

      id = R.id.rlEdit;
      LinearLayout rlEdit = rootView.findViewById(id);
      if (rlEdit == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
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

      // This cast is the only check on the root's type: a root that is not a LinearLayout passes
      // every lookup and then fails with ClassCastException.
      return new ActivityFilmlistBinding((LinearLayout) rootView, addFilm, rlEdit, rvList, tvSelect,
          tvSelectCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
