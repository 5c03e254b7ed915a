/*
 * Supplies this package's data-binding lookups: a binder for a layout id over one view or a view
 * array, a layout id for a tag, and a variable name for a BR id. The tables are static, filled
 * once and shared by every instance. Both binder methods give null on every path except a throw.
 */
package com.quanetia.xindao.splash;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("UnnecessaryLocalVariable")
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * A positive value for a layout id means its root view must carry a tag; the table is empty, so
   * none must.
   */
  private static final SparseIntArray tagRequiredLayouts = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Unmapped keys read as 0 from SparseIntArray, so an id like 9 skips the tag test and leads to
    // the null return.
    if (tagRequiredLayouts.get(layoutId) > 0) {
      Object tag = view.getTag();
      if (tag == null) {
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
    // A tag the map lacks becomes 0, as null does; with no entries, every tag returns 0.
    Integer tmpVal = LayoutIdLookup.layoutIdsByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Null or zero-length input returns first, so views[0] is only read when it exists.
    if (views == null || views.length == 0) {
        return null;
    }
    if (tagRequiredLayouts.get(layoutId) > 0) {
        if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Id 0 returns "_all"; any other id has no entry, so SparseArray.get returns null.
    String tmpVal = BrIdNames.brIdNames.get(id);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four mappers added below; a new list is built on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.picview.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.resource.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.route.DataBinderMapperImpl());
    return result;
  }

  private static class BrIdNames {
    static final SparseArray<String> brIdNames = new SparseArray<String>(1);

    static {
      brIdNames.put(0, "_all");
    }
  }

  private static class LayoutIdLookup {
    static final HashMap<String, Integer> layoutIdsByName = new HashMap<String, Integer>(0);
  }
}
