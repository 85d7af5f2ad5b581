package net.draravo.api.models;

/**
 * An operating system that an addon declares it runs on.
 */
public enum OperatingSystem {
  WINDOWS,
  MACOS,
  LINUX
}
