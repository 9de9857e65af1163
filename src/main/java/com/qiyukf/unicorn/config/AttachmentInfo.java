/*
 * Serializable record of attachment details with public mutable fields and no methods; callers set
 * and read the fields directly, and tags may be null.
 */
package com.qiyukf.unicorn.config;

import java.io.Serializable;
import java.util.List;

public final class AttachmentInfo implements Serializable {

    public int flags;
    public int level;
    public String name;
    public int count;
    public String icon;
    public String description;
    public long timestamp;
    public List<String> tags;
}
