/*
 * Immutable value that holds a path with a long offset and size, and gives value equality over all
 * three fields so instances can be compared or used as hash keys.
 */
package app.dradezo;

import kotlin.jvm.internal.Intrinsics;

final public class AssetFileModel {
    final public String path;
    final public long offset;
    final public long size;

    public AssetFileModel(String str, long j, long j2) {
        this.path = str;
        this.offset = j;
        this.size = j2;
    }

    @Override
    public int hashCode() {
        String str = this.path;
        // The hash is ((pathHash * 31) + offsetHash) * 31 + sizeHash, and a null path adds 0.
        // Equal models always hash alike because equals compares the same three fields.
        int hashCode = (((str == null ? 0 : str.hashCode()) * 31) + Long.hashCode(this.offset)) * 31;
        int i2 = Long.hashCode(this.size);
        return hashCode + i2;
    }

    @Override
    public String toString() {
        return "AssetFileModel(path=" + this.path + ", offset=" + this.offset + ", size=" + this.size + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AssetFileModel)) {
            return false;
        }
        AssetFileModel otherModel = (AssetFileModel) other;
        String otherPath = otherModel.path;
        // Intrinsics.areEqual treats two null paths as equal, which matches the 0 that hashCode
        // uses for a null path.
        if (!Intrinsics.areEqual(this.path, otherPath)) {
            return false;
        }
        if (this.offset != otherModel.offset) {
            return false;
        }
        if (this.size != otherModel.size) {
            return false;
        }
        return true;
    }
}
