/*
 * Adds nothing to ClassProgramEntity: it is a distinct type carrying exactly the inherited fields
 * and accessors.
 */
package com.velbelia.readingclub.data.entity.knowledgemarket;

public class ClassProgramDetailsEntity extends ClassProgramEntity {
}
