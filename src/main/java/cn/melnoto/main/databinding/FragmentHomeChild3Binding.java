/*
 * Gives typed access to the fragment_home_child3 layout: three LinearLayouts, three TextViews and
 * three plain Views numbered 1 to 3, plus a RecyclerView, all under a LinearLayout root. Both
 * inflate overloads inflate the layout unattached, add it to the given parent only when asked, and
 * pass the root to bind. bind looks the ten children up in a fixed order. It returns a binding
 * only when all ten are found, and otherwise throws with the name of the first absent id.
 */
package cn.melnoto.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.melnoto.main.R;

public final class FragmentHomeChild3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTop1;

  @NonNull
  public final LinearLayout llTop2;

  @NonNull
  public final LinearLayout llTop3;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvTop1;

  @NonNull
  public final TextView tvTop2;

  @NonNull
  public final TextView tvTop3;

  /**
   * Typed as plain View, so any view type carrying the view_top ids satisfies bind.
   */
  @NonNull
  public final View viewTop1;

  @NonNull
  public final View viewTop2;

  @NonNull
  public final View viewTop3;

  private FragmentHomeChild3Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTop1,
      @NonNull LinearLayout llTop2, @NonNull LinearLayout llTop3,
      @NonNull RecyclerView recycler, @NonNull TextView tvTop1, @NonNull TextView tvTop2,
      @NonNull TextView tvTop3, @NonNull View viewTop1, @NonNull View viewTop2,
      @NonNull View viewTop3) {
    this.rootView = rootView;
    this.llTop1 = llTop1;
    this.llTop2 = llTop2;
    this.llTop3 = llTop3;
    this.recycler = recycler;
    this.tvTop1 = tvTop1;
    this.tvTop2 = tvTop2;
    this.tvTop3 = tvTop3;
    this.viewTop1 = viewTop1;
    this.viewTop2 = viewTop2;
    this.viewTop3 = viewTop3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeChild3Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout's root attributes get no layout params from a container, so
    // the three-argument overload suits a root that will go into a known parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeChild3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_child3, parent, false);
    if (attachToParent) {
      // Passing true with a null parent throws a NullPointerException here, since parent is
      // dereferenced without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeChild3Binding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any of the ten lookups jump straight to the error path, and id is
    // reassigned before each lookup so it holds the one that failed. For example, with tv_top2
    // absent, the checks from ll_top1 through tv_top1 pass and id ends as tv_top2.
    missingId: {
      id = R.id.ll_top1;
      LinearLayout llTop1 = rootView.findViewById(id);
      if (llTop1 == null) {
        break missingId;
      }

      id = R.id.ll_top2;
      LinearLayout llTop2 = rootView.findViewById(id);
      if (llTop2 == null) {
        break missingId;
      }

      id = R.id.ll_top3;
      LinearLayout llTop3 = rootView.findViewById(id);
      if (llTop3 == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tv_top1;
      TextView tvTop1 = rootView.findViewById(id);
      if (tvTop1 == null) {
        break missingId;
      }

      id = R.id.tv_top2;
      TextView tvTop2 = rootView.findViewById(id);
      if (tvTop2 == null) {
        break missingId;
      }

      id = R.id.tv_top3;
      TextView tvTop3 = rootView.findViewById(id);
      if (tvTop3 == null) {
        break missingId;
      }

      id = R.id.view_top1;
      View viewTop1 = rootView.findViewById(id);
      if (viewTop1 == null) {
        break missingId;
      }

      id = R.id.view_top2;
      View viewTop2 = rootView.findViewById(id);
      if (viewTop2 == null) {
        break missingId;
      }

      id = R.id.view_top3;
      View viewTop3 = rootView.findViewById(id);
      if (viewTop3 == null) {
        break missingId;
      }

      // The cast succeeds only when the layout's root is a LinearLayout; any other root type
      // throws ClassCastException here, after all lookups have passed.
      return new FragmentHomeChild3Binding((LinearLayout) rootView, llTop1, llTop2, llTop3, recycler,
          tvTop1, tvTop2, tvTop3, viewTop1, viewTop2, viewTop3);
    }
    // Turns the id into its resource name for the message, e.g. "cn.melnoto.main:id/ll_top2" when
    // that tab container is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
