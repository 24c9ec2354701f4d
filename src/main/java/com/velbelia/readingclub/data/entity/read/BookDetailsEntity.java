/*
 * Book detail record that adds no fields or behaviour to the book record it extends.
 */
package com.velbelia.readingclub.data.entity.read;

public class BookDetailsEntity extends BookInfoEntity {
}
