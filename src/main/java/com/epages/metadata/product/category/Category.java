package com.epages.metadata.product.category;

import com.epages.commons.guid.GUID;
import com.epages.metadata.Ep6Object;
import com.epages.metadata.product.attribute.entry.Attribute;
import com.epages.metadata.product.attribute.entry.LocalizedKey;
import com.epages.metadata.product.attribute.entry.LocalizedStringAttribute;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** Base class for Categories, i.e. RootCategory and SubCategory. */
public abstract class Category extends Ep6Object {
  private static final String NAVIGATION_CAPTION = "NavigationCaption";
  private static final String NAME = "Name";

  private boolean visibleInNavigation;
  private boolean visible;
  private int position;

  private boolean isSpecialOffer;

  private Map<Locale, String> displayName = new HashMap<>();

  /** constructor */
  protected Category(int objectId, GUID guid) {
    super(objectId, guid);
  }

  public Category(int categoryId, GUID guid, int parentId) {
    super(categoryId, guid, parentId);
  }

  public abstract boolean isRoot();

  public boolean isVisibleInNavigation() {
    return visibleInNavigation;
  }

  public void setVisibleInNavigation(boolean visibleInNavigation) {
    this.visibleInNavigation = visibleInNavigation;
  }

  /**
   * True if the (sub)category is visible. False if the category is hidden.
   * @return True if the category is visible, false if not.
   */
  public boolean isVisible() {
    return visible;
  }
  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /**
   * Returns the display name of the category that is to be presented to the relevant locale. {@link #initDisplayNames()}
   * must have been called beforehand. Falls back to the alias if nothing localized is found. Localized names are taken
   * from the localized entries in NavigationCaption or, failing that, Name.
   * 
   * @param locale locale the name should be translated to
   * @return the translated caption of the category
   */
  public String getDisplayName(Locale locale) {
    // Names are keyed by language only, so de_CH and de_DE both resolve to the "de" entry. Until
    // initDisplayNames runs, the map is empty and this always returns the alias.
    Locale lang = new Locale(locale.getLanguage());
    return displayName.containsKey(lang) ? displayName.get(lang) : getAlias();
  }

  /**
   * Initializes the categories' display names one by one.
   */
  public void initDisplayNames() {
    // Clearing first drops names for languages that no longer occur in the attributes.
    displayName.clear();
    for (Locale loc : getLocalesFromAttributes()) {
      Locale lang = new Locale(loc.getLanguage());
      // Several locales can share one language. The result depends only on the language, so the
      // check just avoids recomputing it.
      if (!displayName.containsKey(lang)) {
        displayName.put(lang, doGetDisplayName(lang));
      }
    }
  }

  private Set<Locale> getLocalesFromAttributes() {
    Collection<LocalizedStringAttribute> allLocalizedAttributes = getAllLocalizedAttributes();
    Set<Locale> result = new HashSet<>();
    for (LocalizedStringAttribute localizedStringAttribute : allLocalizedAttributes) {
      result.add(localizedStringAttribute.getKey().getLang());
    }
    return result;
  }

  /**
   * Lookup order is NavigationCaption, then Name, then the alias.
   */
  private String doGetDisplayName(Locale lang) {
    String categoryDisplayName = getAttribute(String.class, new LocalizedKey(NAVIGATION_CAPTION, lang));
    if (categoryDisplayName != null) {
      return categoryDisplayName;
    }
    categoryDisplayName = getAttribute(String.class, new LocalizedKey(NAME, lang));
    if (categoryDisplayName != null) {
      return categoryDisplayName;
    }
    return getAlias();
  }

  public int getPosition() {
    return position;
  }
  public void setPosition(int position) {
    this.position = position;
  }

  public boolean isSpecialOffer() {
    return isSpecialOffer;
  }
  public void setSpecialOffer(boolean isSpecialOffer) {
    this.isSpecialOffer = isSpecialOffer;
  }

  /**
   * Ownership is by objectId match. A null attribute gives false, which ends the attribute merge
   * loop in CategoryItemStreamReader.
   */
  public <T> boolean isMyAttribute(Attribute<T> a) {
    return a != null && a.getObjectId() == getObjectId();
  }

}
