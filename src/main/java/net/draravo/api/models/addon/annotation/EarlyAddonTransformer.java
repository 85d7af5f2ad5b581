package net.draravo.api.models.addon.annotation;

/**
 * Marks a transformer class that is loaded before the others.
 */
public @interface EarlyAddonTransformer {
}
