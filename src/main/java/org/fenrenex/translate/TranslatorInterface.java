package org.fenrenex.translate;

/**
 * Marks what gives the words shown for a program's names.
 */
public interface TranslatorInterface {
}
