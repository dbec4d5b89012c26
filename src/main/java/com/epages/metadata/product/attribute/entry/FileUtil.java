/*
 * Rewrites a string so it can serve as a path segment by replacing each risky character with its
 * hexadecimal code. convertPathChars finds the next character to replace with
 * getNextPositionToChange, copies the run before it unchanged, and appends the padded code.
 */
package com.epages.metadata.product.attribute.entry;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class FileUtil {

  private final static int STRINGBUILDER_PADDING = 16;
  /**
   * Yields four upper-case hex digits between underscores, so '/' (0x2F) becomes "_002F_".
   */
  private final static String HEX_PADDING = "_%04X_";
  
  /**
   * Printable ASCII characters that are replaced in addition to the control and non-ASCII range.
   */
  private final static Set<Character> REPLACE_CHARS = new HashSet<>(Arrays.asList(
      '\\', 
      '/', 
      ':', 
      '*', 
      '?', 
      '"', 
      '<', 
      '>', 
      '|', 
      '&', 
      '\'', 
      '%', 
      '#', 
      '.'
      ));
      
  private FileUtil() {
  }
    
  // Control characters, space and everything outside ASCII are always replaced
  private static boolean hasToBeReplaced(char ch) {
    // 0x20 is the space character and 0x7F is DEL; for a character outside ASCII such as 'é'
    // (0xE9), this gives "_00E9_".
    return ch <= 0x20 || ch >= 0x7F ? true : REPLACE_CHARS.contains(Character.valueOf(ch));
  }

  private static CharSequence pad(char ch) {
    return String.format(HEX_PADDING, Integer.valueOf(ch));
  }
  
  public static String convertPathChars(String input) {
    if (input == null) {
      throw new IllegalArgumentException("input cannot be null");
    }
    
    // Optimize the easy case where no chars are replaced
    
    int nextReplacePos = getNextPositionToChange(input, 0);
    if (nextReplacePos == -1) {
      // Returns the same instance when nothing needs replacing, so no builder is allocated.
      return input;
    }

    int currentPos = 0;
    int inputLength = input.length();
    // Each replacement grows the string by five characters, so the padding covers about three
    // replacements before the builder must resize.
    StringBuilder b = new StringBuilder(inputLength + STRINGBUILDER_PADDING);
    while (currentPos < inputLength) {
      // No replaceable character remains, so the tail is copied as is; for example "a/b" builds
      // "a", then "_002F_", then "b".
      if (nextReplacePos == -1) {
        b.append(input.substring(currentPos));
        break;
      }
      b.append(input.substring(currentPos, nextReplacePos));
      b.append(pad(input.charAt(nextReplacePos)));
      // Resumes scanning just past the replaced character.
      currentPos = nextReplacePos + 1;
      nextReplacePos = getNextPositionToChange(input, currentPos);
    }
    
    return b.toString();
  }

  private static int getNextPositionToChange(String input, int startPos) {
    for (int i = startPos; i < input.length(); i++) {
      if (hasToBeReplaced(input.charAt(i)))
        return i;
    }
    return -1;
  }
  
}
