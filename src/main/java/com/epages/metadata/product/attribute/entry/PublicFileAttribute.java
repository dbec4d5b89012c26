package com.epages.metadata.product.attribute.entry;

import com.epages.commons.builder.IBuilder;
import com.epages.commons.guid.GUID;
import com.epages.metadata.product.Product;

import org.apache.commons.lang.StringUtils;

/**
 * Class for file-valued product-Attributes.
 */

public class PublicFileAttribute extends Attribute<FilePath> {
  /** constructor */
  public PublicFileAttribute(int objectId, int variationId, AttributeKey key,
      FilePath value) {
    super(objectId, variationId, key, value);
  }

  private static final class PathBuilder implements IBuilder<FilePath> {
    private String filename;
    private String filenamePathPart;
    private String guid;
    private String webRoot;
    private String storeName;
    private String shopParent;
    private String shopAlias;

    @Override
    public FilePath build() {
      // An absolute URL skips path assembly, so every other field is ignored. For a local path,
      // filename must be non-null, because a null passes this check and then reaches
      // filename.replace.
      if (ImageUtil.isUrl(filename)) {
        return new FilePath(filename);
      }

      StringBuilder sb = new StringBuilder();
      sb.append(webRoot).append("/");
      sb.append(storeName).append("/");
      sb.append(FileUtil.convertPathChars(shopParent)).append("/");
      sb.append(FileUtil.convertPathChars(shopAlias)).append("/");
      // Example: web root "/web", store "Store", path part "ab/cd" and file "pic_s.jpg" give
      // "/web/Store/<parent>/<alias>/ab/cd/pic_xs.jpg". replace changes every "_s." in the name,
      // not only the last one.
      sb.append(getFilenamePathPart()).append("/");
      // Thumbnail result:
      sb.append(filename.replace("_s.", "_xs."));

      return new FilePath(sb.toString());
    }

    public void setFilename(String filename) {
      this.filename = filename;
    }

    public void setWebRoot(String webRoot) {
      this.webRoot = webRoot;
    }

    public void setShopParent(String shopParent) {
      this.shopParent = shopParent;
    }

    public void setShopAlias(String shopAlias) {
      this.shopAlias = shopAlias;
    }

    public void setFilenamePathPart(String filenamePathPart) {
      this.filenamePathPart = filenamePathPart;
    }

    public void setGuid(String guid) {
      this.guid = guid;
    }

    /**
     * A null, empty or whitespace-only path part falls back to the GUID rendered as a path, so
     * guid matters only in that case.
     */
    private String getFilenamePathPart() {
      return StringUtils.isBlank(filenamePathPart) ? new GUID(guid)
          .getAsPath() : filenamePathPart;
    }

    public void setStorename(String storeName) {
      this.storeName = storeName;
    }
  }

  private static final class ImageUtil {
    private static final String HTTPS = "https://";
    private static final String HTTP = "http://";

    static boolean isUrl(String imagePath) {
      return imagePath != null && (imagePath.startsWith(HTTP) || imagePath.startsWith(HTTPS));
    }
  }

  /**
   * The object and variation ids are fixed when the Builder is created. Each fluent call only
   * forwards its value to the single PathBuilder and returns this for chaining.
   */
  public static final class Builder implements IBuilder<PublicFileAttribute> {
    private final PathBuilder pathBuilder;
    private final int objectId;
    private final int variationId;

    public Builder(int objectId, int variationId) {
      this.objectId = objectId;
      this.variationId = variationId;
      pathBuilder = new PathBuilder();
    }

    public Builder fileOrUrl(String filename) {
      pathBuilder.setFilename(filename);
      return this;
    }

    public Builder webRoot(String webRoot) {
      pathBuilder.setWebRoot(webRoot);
      return this;
    }

    public Builder storeName(String storeName) {
      pathBuilder.setStorename(storeName);
      return this;
    }

    public Builder shopParent(String shopParent) {
      pathBuilder.setShopParent(shopParent);
      return this;
    }

    public Builder shopAlias(String shopAlias) {
      pathBuilder.setShopAlias(shopAlias);
      return this;
    }

    public Builder filenamePathPart(String filenamePathPart) {
      pathBuilder.setFilenamePathPart(filenamePathPart);
      return this;
    }

    public Builder guid(String guid) {
      pathBuilder.setGuid(guid);
      return this;
    }

    @Override
    public PublicFileAttribute build() {
      // The key is always the thumbnail key, whatever file or URL was given.
      return new PublicFileAttribute(objectId, variationId, Product.IMAGE_THUMBNAIL_KEY, pathBuilder.build());
    }
  }
}
