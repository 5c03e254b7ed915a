/*
 * Provides this module's data-binding lookups and the list of mappers it depends on. All tables
 * are static and fixed: variable id 0 maps to "_all", no tags map to layouts and none need a tag.
 * Every lookup therefore ends in 0 or null.
 */
package com.quanetia.xindao.im;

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

  private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  /**
   * Order is base adapters, then picview, resource and route; a new list is made per call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four mappers added below. Change both together.
    ArrayList<DataBinderMapper> tmpDeps = new ArrayList<DataBinderMapper>(4);
    tmpDeps.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    tmpDeps.add(new com.quanetia.xindao.picview.DataBinderMapperImpl());
    tmpDeps.add(new com.quanetia.xindao.resource.DataBinderMapperImpl());
    tmpDeps.add(new com.quanetia.xindao.route.DataBinderMapperImpl());
    return tmpDeps;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns "_all" for 0 and null for any other id, which SparseArray yields for missing keys.
    return BrIdNameHolder.brIdNames.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // tagRequiredIds.get returns 0 for unknown ids, so the condition holds only for flagged
    // layouts.
    if(tagRequiredIds.get(layoutId) > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag short-circuits to 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);
    return tmpVal != null ? tmpVal : 0;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Guards the views[0] read below; an empty array returns null.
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
