package com.velbelia.readingclub.data.entity.find;

/**
 * <p>描述：搜索 实体  基类</p>
 */

public class BaseSearchEntity {
}
