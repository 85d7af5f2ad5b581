package net.draravo.api.models.addon.annotation;

/**
 * Marks a class that is called at the given point of the addon's start.
 */
public @interface AddonEntryPoint {

  Point value();

  /**
   * The points of the start at which entry point classes are called.
   */
  enum Point {
    PRE_INIT,
    INIT,
    POST_INIT
  }
}
