package com.epages.metadata.product.category;

import com.epages.commons.guid.GUID;
import com.epages.metadata.product.Ep6ObjectPath;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.data.annotation.TypeAlias;

/**
 * A Collection of categories of the shop that shall be cached in memory. Allows fast lookup by path.
 */
@TypeAlias("com.epages.product.category.CategoryInfoMapImpl")
public class CategoryInfoMap {
  /**
   * Keyed by objectId. If two categories share an id, the later one replaces the earlier.
   */
  private final Map<Integer, Category> map = new HashMap<>();

  public CategoryInfoMap() {
    this(Collections.<Category> emptyList());
  }

  public CategoryInfoMap(Collection<? extends Category> categories) {
    if (categories != null) {
      addAll(categories);
    }
  }

  private void addAll(Collection<? extends Category> categories) {
    for (Category category : categories) {
      map.put(category.getObjectId(), category);
    }
  }

  /**
   * Returns the path down from the given category to the root. i.e. the list starts with the category itself and
   * descends to its parent etc. Returns an empty list if the category does not exist.
   * 
   * @param categoryId the categoryId
   * @return list with the categories
   */
  public List<Category> getPath(int categoryId) {
    List<Category> path = new LinkedList<>();
    Category categ = map.get(categoryId);
    if (categ != null) {
      // The walk ends at the first parent id not in the map, such as a root whose parent is the
      // shop. Parent links must not form a cycle.
      do {
        path.add(categ);
        categ = getParent(categ);
      } while (categ != null);
    }
    return path;
  }

  public Category getParent(Category category) {
    return map.get(category.getParentId());
  }

  /**
   * A non-numeric id throws NumberFormatException.
   */
  public Category get(String categoryId) {
    return get(Integer.parseInt(categoryId));
  }

  public Category get(int categoryId) {
    return map.get(categoryId);
  }

  public String getDisplayName(String categoryId, Locale lang) {
    Category category = get(categoryId);
    return category != null ? category.getDisplayName(lang) : null;
  }

  public Collection<Category> getCategories() {
    return map.values();
  }

  /**
   * The first root found in HashMap order is returned, so with several roots the choice is
   * unspecified. With none, this throws.
   */
  public Category getRoot() {
    for (Category cat : getCategories()) {
      if (cat.isRoot()) {
        return cat;
      }
    }
    throw new IllegalStateException("Missing root category");
  }

  /**
   * Format is the depth below the root, then ids from just under the root down to the category.
   * Path [12, 7, 3(root)] gives "2/7/12".
   */
  public String getPathAsBreadCrumb(int categoryId) {
    List<Category> path = getPath(categoryId);
    if (path.isEmpty()) {
      throw new IllegalArgumentException(String.format("Unknown category %s", categoryId));
    }
    StringBuilder builder = new StringBuilder(path.size() * 6);
    builder.append(path.size() - 1);
    for (int i = path.size() - 2; i >= 0; i--) {
      builder.append("/").append(path.get(i).getObjectId());
    }
    return builder.toString();
  }

  /**
   * Finds the category's objectId by given path (sequence of category alias names). Throws
   * {@link IllegalArgumentException} if category not known
   * @param path the path
   * @return category id
   */
  public int getId(String path) {
    // Linear scan that rebuilds each category's alias path, so the cost grows with category count
    // times depth.
    for (Category category : map.values()) {
      if (getObjectPath(category).equals(path))
        return category.getObjectId();
    }
    throw new IllegalArgumentException("Cannot find category-id for path " + path);
  }

  /**
   * The aliases end up ordered root first.
   */
  private String getObjectPath(Category category) {
    LinkedList<String> aliases = new LinkedList<>();
    while (category != null) {
      aliases.addFirst(category.getAlias());
      category = getParent(category);
    }
    return new Ep6ObjectPath(aliases.toArray(new String[0])).toString();
  }

  public GUID getGuid(String path) {
    return map.get(getId(path)).getGuid();
  }

  public String getPath(GUID guid) {
    return getObjectPath(getFromGUID(guid));
  }

  /**
   * The count includes the category itself: a root gives 1, an unknown id gives 0.
   */
  public int getDepth(int categoryId) {
    return getPath(categoryId).size();
  }

  /**
   * categoryGUID must not be null. The scan is linear, and an unknown GUID throws.
   */
  public Category getFromGUID(GUID categoryGUID) {
    for (Category category : map.values()) {
      if (categoryGUID.equals(category.getGuid())) {
        return category;
      }
    }
    throw new IllegalArgumentException(String.format("Cannot find category for guid %s", categoryGUID));
  }

  public void initDisplayNames() {
    for (Category category : map.values()) {
      category.initDisplayNames();
    }
  }
}
