// Stand-in for Minecraft's BlockTags (class_3481).
package net.minecraft;

public interface class_3481 {
    class_6862<class_2248> field_20339 = class_6862.method_40092(class_7924.field_41254, class_2960.method_60655("minecraft", "flowers"));
    class_6862<class_2248> field_15480 = class_6862.method_40092(class_7924.field_41254, class_2960.method_60655("minecraft", "small_flowers"));
    class_6862<class_2248> field_15503 = class_6862.method_40092(class_7924.field_41254, class_2960.method_60655("minecraft", "leaves"));
    class_6862<class_2248> field_15462 = class_6862.method_40092(class_7924.field_41254, class_2960.method_60655("minecraft", "saplings"));
}
