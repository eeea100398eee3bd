package com.eldanex.bridge;

/** Node query hooks: called when a node query starts and when it ends. */
public interface IGetNode {
    void callGetNodeStart();

    void callGetNodeEnd();
}
