package com.melnodor.zc.libs;

/**
 *  使用 IResolveObject 注册初始化操作。
 */
public interface IResolveObject {
    /**
     * Holds the initialization step registered through this interface.
     */
    void initialize();
}
