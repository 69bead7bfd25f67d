/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.taskmanager;

import com.hp.mx.toolmanager.MxFileCopyPair;
import com.hp.mx.toolmanager.MxSSACommandTool;

public class MxRunnableSSACommandTool extends MxRunnableCommandTool {
    public MxRunnableSSACommandTool(MxSSACommandTool tool) {
        super(tool);
    }

    /** No file copy is stood in for. */
    public int getNumFiles() {
        return getExpandedFiles().length;
    }

    public MxFileCopyPair[] getExpandedFiles() {
        return new MxFileCopyPair[0];
    }
}
