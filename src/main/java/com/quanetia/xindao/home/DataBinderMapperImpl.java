/*
 * Answers data-binding lookups for this module and gathers the mappers of the libraries it uses.
 * Variable id 0 is the only named id and no layouts are registered. Layout tags therefore resolve
 * to 0, and neither getDataBinder overload creates a binding.
 */
package com.quanetia.xindao.home;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Missing keys read as 0, and this table has none, so the tag check always passes.
   */
  private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 fits the four mappers added below. It must grow if more mappers are added.
    ArrayList<DataBinderMapper> tmpDeps = new ArrayList<DataBinderMapper>(4);
    tmpDeps.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    tmpDeps.add(new com.quanetia.xindao.picview.DataBinderMapperImpl());
    tmpDeps.add(new com.quanetia.xindao.resource.DataBinderMapperImpl());
    tmpDeps.add(new com.quanetia.xindao.route.DataBinderMapperImpl());
    return tmpDeps;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return BrIdNameHolder.brIdNames.get(localId);
  }

  /**
   * Returns null for every layout id; the RuntimeException fires only for a flagged layout whose
   * view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if(tagRequiredIds.get(layoutId) > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);
    // Unboxing a missing value would throw, so an absent tag becomes 0.
    return tmpVal != null ? tmpVal : 0;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // The array form inspects only views[0], after rejecting null or empty input with null.
    if(views == null || views.length == 0) {
      return null;
    }
    if(tagRequiredIds.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  private static class BrIdNameHolder {
    static final SparseArray<String> brIdNames = new SparseArray<String>(1);
    static {
      brIdNames.put(0, "_all");
    }
  }

  /**
   * Has no entries, so getLayoutId returns 0 for any non-null tag.
   */
  private static class LayoutIdHolder {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
}
