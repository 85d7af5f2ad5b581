/*
 * Pairs an annotated element with its annotation instance so a stream can sort by the annotation
 * yet still read the element.
 */
package net.draravo.api.annotation;

import javax.lang.model.element.Element;

public class ElementPair<T> {

  private final Element element;
  private final T value;

  public ElementPair(Element element, T value) {
    this.element = element;
    this.value = value;
  }

  public Element getElement() {
    return this.element;
  }

  public T getValue() {
    return this.value;
  }
}
