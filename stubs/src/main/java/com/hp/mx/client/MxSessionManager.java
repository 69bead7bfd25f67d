/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.client;

import com.hp.mx.usermanager.MxUser;
import com.hp.mx.usermanager.MxUserName;

public interface MxSessionManager {
    void startSession(MxUserName user);

    void endSession();

    void renewLease();

    MxUser getSessionUser();

    MxAuthController getAuthController();

    MxNodeController getNodeController();

    MxNodeGroupController getNodeGroupController();

    MxRoleController getRoleController();

    MxTaskController getTaskController();

    MxToolController getToolController();

    MxUserController getUserController();
}
