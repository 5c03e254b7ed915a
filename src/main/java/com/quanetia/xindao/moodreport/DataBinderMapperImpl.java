/*
 * Maps data-binding layout ids and tags to binding objects for this module, and returns the
 * mappers of the modules it depends on. Its three lookup tables are static and nearly empty:
 * tagRequiredIds and LayoutIds hold no entries, and BrNames holds only id 0. So getLayoutId
 * answers 0 for every tag, both getDataBinder overloads answer null, and convertBrIdToString
 * resolves only id 0. Real lookups come from the dependency mappers that collectDependencies
 * returns.
 */
package com.quanetia.xindao.moodreport;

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
   * Keyed by layout id; a positive value means the root view must carry a tag. SparseIntArray.get
   * returns 0 for a missing key, and this table has no entries, so no layout counts as needing a
   * tag.
   */
  private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 4 matches the four mappers added below, so the list never has to
    // grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.picview.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.resource.DataBinderMapperImpl());
    result.add(new com.quanetia.xindao.route.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return BrNames.namesById.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if (tagRequiredIds.get(layoutId) > 0) {
      if (view.getTag() == null) {
          throw new RuntimeException("view must have a tag");
        }
    }
    // Every layout id reaches this line, tagged view or not, because no table here builds a
    // binding.
    return null;
  }

  @Override
  public int getLayoutId(final String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.idsByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
        return null;
      }
    int localizedLayoutId = tagRequiredIds.get(layoutId);
    if (localizedLayoutId > 0) {
      if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
          }
    }
    return null;
  }

  private static class LayoutIds {
    static final HashMap<String, Integer> idsByName = new HashMap<String, Integer>(0);
  }

  private static class BrNames {
    static final SparseArray<String> namesById = new SparseArray<String>(1);
    static {
      // Id 0 is the only BR id this mapper names; any other id makes get return null.
      namesById.put(0, "_all");
    }
  }
}
