package com.velbelia.baselibrary.data.entity;

import java.io.Serializable;

/**
 * Common supertype of entities that share one list (told apart with instanceof).
 */
public class BaseEntity implements Serializable {
}
