package net.draravo.api.models.addon.annotation;

/**
 * Marks a main class of the addon; lower priorities are listed first.
 */
public @interface AddonMain {

  int priority();
}
