/*
 * Resolves data-binding ids for this module and lists five dependency mappers, picselect among
 * them. Only variable id 0 is named and no layout tags are registered. As a result getLayoutId
 * gives 0, and both getDataBinder overloads return null.
 */
package com.quanetia.xindao.goods;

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
   * Empty table: get defaults to 0, so no layout is treated as needing a tag.
   */
  private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  /**
   * Each call returns a new list with new mapper instances, base adapters first.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 5 equals the five mappers added below. Update it with the list.
    ArrayList<DataBinderMapper> tmpDeps = new ArrayList<DataBinderMapper>(5);
    tmpDeps.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    tmpDeps.add(new com.quanetia.xindao.picselect.DataBinderMapperImpl());
    tmpDeps.add(new com.quanetia.xindao.picview.DataBinderMapperImpl());
    tmpDeps.add(new com.quanetia.xindao.resource.DataBinderMapperImpl());
    tmpDeps.add(new com.quanetia.xindao.route.DataBinderMapperImpl());
    return tmpDeps;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // brIdNames has only id 0, so, for example, id 5 returns null rather than a name.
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
    // A null tag returns 0 before the map is consulted.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);
    return tmpVal != null ? tmpVal : 0;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Returning early keeps views[0] from being read on a null or empty array.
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

  /**
   * Nested holder classes are initialised on first access, so each table is built only when first
   * read.
   */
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
