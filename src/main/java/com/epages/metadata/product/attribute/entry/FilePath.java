/*
 * Wraps a path string without checking or changing it.
 */
package com.epages.metadata.product.attribute.entry;

public class FilePath {
  
  private final String pathString;

  public FilePath(String pathString) {
    this.pathString = pathString;
  }

  public String getPathString() {
    return pathString;
  }
  
  @Override
  public String toString() {
    return String.format("FilePath [pathString=%s]", pathString);
  }
  
}
