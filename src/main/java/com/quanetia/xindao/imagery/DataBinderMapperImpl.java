/*
 * Maps this module's binding variable ids and layout tags, and reports its dependent mappers. With
 * one named variable and no layouts, getLayoutId yields 0 for any tag. Both getDataBinder
 * overloads return null, throwing first only when a flagged layout has an untagged view.
 */
package com.quanetia.xindao.imagery;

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
   * Shared by both getDataBinder overloads; it has no entries, so get returns 0 throughout.
   */
  private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  /**
   * Every call allocates fresh instances, so no mapper object is shared between calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 is the count of mappers added below. Keep it equal to that count.
    ArrayList<DataBinderMapper> tmpDeps = new ArrayList<DataBinderMapper>(4);
    tmpDeps.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    tmpDeps.add(new com.quanetia.xindao.picview.DataBinderMapperImpl());
    tmpDeps.add(new com.quanetia.xindao.resource.DataBinderMapperImpl());
    tmpDeps.add(new com.quanetia.xindao.route.DataBinderMapperImpl());
    return tmpDeps;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // For example, id 0 gives "_all" and id 3 gives null.
    return BrIdNameHolder.brIdNames.get(localId);
  }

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
    // The ternary turns a missing entry into 0 instead of unboxing null.
    return tmpVal != null ? tmpVal : 0;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked, not the rest of the array.
    if(tagRequiredIds.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  private static class BrIdNameHolder {
    /**
     * Capacity 1 fits the single entry added in the static block.
     */
    static final SparseArray<String> brIdNames = new SparseArray<String>(1);
    static {
      brIdNames.put(0, "_all");
    }
  }

  private static class LayoutIdHolder {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
}
