/*
 * Resolves data-binding ids for this module and names the other mappers it relies on. Its static
 * tables hold one variable name and no layouts, so lookups fall back to 0 or null. Both
 * getDataBinder overloads return null after the same tag check.
 */
package com.quanetia.xindao.gift;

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
   * With no entries, get returns 0 for every layout id, so the tag checks never throw.
   */
  private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  /**
   * Builds a new list of fresh mapper instances on each call, with the base adapters mapper first.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four mappers added below. Keep the two in step when the list changes.
    ArrayList<DataBinderMapper> tmpDeps = new ArrayList<DataBinderMapper>(4);
    tmpDeps.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    tmpDeps.add(new com.quanetia.xindao.picview.DataBinderMapperImpl());
    tmpDeps.add(new com.quanetia.xindao.resource.DataBinderMapperImpl());
    tmpDeps.add(new com.quanetia.xindao.route.DataBinderMapperImpl());
    return tmpDeps;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Id 0 gives "_all"; other ids are absent, so SparseArray.get returns null.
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
    // An unknown tag gets null from the empty map; mapping it to 0 avoids an unboxing
    // NullPointerException.
    return tmpVal != null ? tmpVal : 0;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Checked first so views[0] is only read from a non-empty array.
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

  private static class LayoutIdHolder {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
}
