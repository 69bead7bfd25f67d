/* Stand-in for the management server: its in-memory store, seeded from MxSeed.xml, reset on restart. */
package com.hp.mx.client;

import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.event.MxEvent;
import com.hp.mx.event.MxEventListener;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodegroupmanager.MxMemberNode;
import com.hp.mx.nodegroupmanager.MxNodeGroup;
import com.hp.mx.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.nodemanager.MxNode;
import com.hp.mx.object.MxGUID;
import com.hp.mx.object.MxObject;
import com.hp.mx.object.MxObjectID;
import com.hp.mx.rolemanager.MxRole;
import com.hp.mx.rolemanager.MxRoleName;
import com.hp.mx.securitymanager.MxAuthFilter;
import com.hp.mx.securitymanager.MxAuthorization;
import com.hp.mx.securitymanager.MxNodeAuthorization;
import com.hp.mx.securitymanager.MxNodeGroupAuthorization;
import com.hp.mx.taskmanager.MxRunnableMSACommandTool;
import com.hp.mx.taskmanager.MxRunnableTool;
import com.hp.mx.taskmanager.MxTaskIDUtil;
import com.hp.mx.taskmanager.MxTaskStatus;
import com.hp.mx.toolmanager.MxCommandTool;
import com.hp.mx.toolmanager.MxMSACommandTool;
import com.hp.mx.toolmanager.MxParameter;
import com.hp.mx.toolmanager.MxSSACommandTool;
import com.hp.mx.toolmanager.MxTool;
import com.hp.mx.toolmanager.MxWebLaunchTool;
import com.hp.mx.usermanager.MxUser;
import com.hp.mx.usermanager.MxUserName;
import com.hp.mx.utilities.MxGetHostName;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds users, nodes, node groups, roles, tools, authorizations and tasks. Objects are found by
 * GUID when the ID has one, else by name; the controllers get copies, never the stored objects.
 */
public class MxStore {
    public static final String USERS = "user";
    public static final String NODES = "node";
    public static final String GROUPS = "group";

    protected static MxStore s_store = null;

    protected final Map m_users = new LinkedHashMap();
    protected final Map m_nodes = new LinkedHashMap();
    protected final Map m_groups = new LinkedHashMap();
    protected final Map m_roles = new LinkedHashMap();
    protected final Map m_tools = new LinkedHashMap();
    protected final Map m_auths = new LinkedHashMap();
    protected final Map m_roleTools = new HashMap();      // role GUID -> list of tool GUIDs
    protected final Map m_tasks = new LinkedHashMap();
    protected final Map m_listeners = new HashMap();      // USERS, NODES, GROUPS -> listeners
    protected MxGUID m_masterRole = null;
    protected MxGUID m_cms = null;
    protected int m_taskCount = 0;

    public static synchronized MxStore get() {
        if (s_store == null) {
            s_store = new MxStore();
            s_store.load(MxStore.class.getResourceAsStream("MxSeed.xml"));
        }
        return s_store;
    }

    //---lookups

    protected MxObject find(Map map, MxObjectID id) {
        if (id == null)
            return null;
        if (id.getGUID() != null)
            return (MxObject) map.get(id.getGUID().toString());
        for (Iterator it = map.values().iterator(); it.hasNext();) {
            MxObject obj = (MxObject) it.next();
            if (id.getObjectName() != null && obj.getNameString().equals(id.getObjectName().toString()))
                return obj;
        }
        return null;
    }

    protected MxObject need(Map map, MxObjectID id, String kind) {
        MxObject obj = find(map, id);
        if (obj == null)
            throw new MxException(kind + " " + id + " does not exist on this system");
        return obj;
    }

    protected void checkUnique(Map map, MxObject obj, String kind) {
        for (Iterator it = map.values().iterator(); it.hasNext();) {
            MxObject other = (MxObject) it.next();
            if (other.getNameString().equals(obj.getNameString()) && !other.getGUID().equals(obj.getGUID()))
                throw new MxException(kind + " " + obj.getNameString() + " already exists");
        }
    }

    /** Stores a copy under a new GUID and returns it. */
    protected MxObject insert(Map map, MxObject obj, String kind) {
        MxObject stored = obj.copy();
        stored.setGUID(MxGUID.create());
        stored.touch();
        checkUnique(map, stored, kind);
        map.put(stored.getGUID().toString(), stored);
        return stored;
    }

    /** Replaces the stored object of the same GUID with a copy of obj. */
    protected void replace(Map map, MxObject obj, String kind) {
        need(map, new MxObjectID(obj.getGUID()), kind);
        MxObject stored = obj.copy();
        stored.touch();
        checkUnique(map, stored, kind);
        map.put(stored.getGUID().toString(), stored);
    }

    protected List copies(Collection objects) {
        List list = new ArrayList();
        for (Iterator it = objects.iterator(); it.hasNext();)
            list.add(copyOut((MxObject) it.next()));
        return list;
    }

    /** The copy handed out; groups and authorizations get the current names of what they refer to. */
    protected MxObject copyOut(MxObject obj) {
        MxObject copy = obj.copy();
        if (copy instanceof MxNodeGroup) {
            MxMemberNode[] members = ((MxNodeGroup) copy).getMemberNodes();
            for (int i = 0; i < members.length; i++)
                members[i] = new MxMemberNode(current(m_nodes, members[i].getObjectID()));
            ((MxNodeGroup) copy).setMemberNodes(members);
        } else if (copy instanceof MxAuthorization) {
            MxAuthorization auth = (MxAuthorization) copy;
            auth.setUserID(current(m_users, auth.getUserID()));
            auth.setRoleID(current(m_roles, auth.getRoleID()));
            auth.setTargetID(current(auth instanceof MxNodeAuthorization ? m_nodes : m_groups, auth.getTargetID()));
        }
        return copy;
    }

    protected MxObjectID current(Map map, MxObjectID id) {
        MxObject obj = find(map, id);
        return obj == null ? id : obj.getObjectID();
    }

    //---users

    public synchronized MxUser getUser(MxObjectID id) {
        return (MxUser) copyOut(need(m_users, id, "User"));
    }

    public synchronized List getUsers() {
        return copies(m_users.values());
    }

    public synchronized void addUser(MxUser user, MxObjectID copyFrom) {
        MxUser source = copyFrom == null ? null : (MxUser) need(m_users, copyFrom, "User");
        MxObject stored = insert(m_users, user, "User");
        if (source != null)
            copyAuthorizations(new com.hp.mx.securitymanager.MxAuthUserFilter(source.getObjectID()), stored.getObjectID(), 0);
    }

    public synchronized void modifyUser(MxUser user) {
        replace(m_users, user, "User");
    }

    public synchronized void deleteUser(MxObjectID id) {
        MxUser user = (MxUser) need(m_users, id, "User");
        int trusted = 0;
        for (Iterator it = m_users.values().iterator(); it.hasNext();)
            trusted += ((MxUser) it.next()).isTrusted() ? 1 : 0;
        if (user.isTrusted() && trusted == 1)
            throw new MxException("User " + user.getNameString() + " is the last trusted user and cannot be deleted");
        m_users.remove(user.getGUID().toString());
        deleteAuthorizationsOf(user.getGUID());
    }

    //---nodes and node groups

    public synchronized MxNode getNode(MxObjectID id) {
        return (MxNode) copyOut(need(m_nodes, id, "Node"));
    }

    public synchronized List getNodes() {
        return copies(m_nodes.values());
    }

    public synchronized MxNodeGroup getNodeGroup(MxObjectID id) {
        return (MxNodeGroup) copyOut(need(m_groups, id, "Node group"));
    }

    public synchronized List getNodeGroups() {
        return copies(m_groups.values());
    }

    public synchronized void addNodeGroup(MxNodeGroup group, MxObjectID copyAuthFrom) {
        MxObject source = copyAuthFrom == null ? null : need(m_groups, copyAuthFrom, "Node group");
        MxNodeGroup stored = (MxNodeGroup) insert(m_groups, group, "Node group");
        stored.setMemberNodes(new MxMemberNode[0]);
        if (source != null)
            copyAuthorizations(new com.hp.mx.securitymanager.MxAuthNodeGroupFilter(source.getObjectID()), stored.getObjectID(), 2);
    }

    public synchronized void modifyNodeGroup(MxNodeGroup group) {
        MxNodeGroup stored = (MxNodeGroup) need(m_groups, new MxObjectID(group.getGUID()), "Node group");
        MxMemberNode[] members = stored.getMemberNodes();
        replace(m_groups, group, "Node group");
        ((MxNodeGroup) m_groups.get(group.getGUID().toString())).setMemberNodes(members);
    }

    public synchronized void deleteNodeGroup(MxObjectID id) {
        MxObject group = need(m_groups, id, "Node group");
        m_groups.remove(group.getGUID().toString());
        deleteAuthorizationsOf(group.getGUID());
    }

    public synchronized void setMember(MxObjectID nodeID, MxObjectID groupID, boolean member) {
        MxNode node = (MxNode) need(m_nodes, nodeID, "Node");
        MxNodeGroup group = (MxNodeGroup) need(m_groups, groupID, "Node group");
        List members = new ArrayList();
        MxMemberNode[] old = group.getMemberNodes();
        for (int i = 0; i < old.length; i++) {
            if (!old[i].getObjectID().getGUID().equals(node.getGUID()))
                members.add(old[i]);
        }
        if (member)
            members.add(new MxMemberNode(node.getObjectID()));
        group.setMemberNodes((MxMemberNode[]) members.toArray(new MxMemberNode[0]));
        group.touch();
    }

    protected boolean isMember(MxGUID node, MxGUID group) {
        MxMemberNode[] members = ((MxNodeGroup) m_groups.get(group.toString())).getMemberNodes();
        for (int i = 0; i < members.length; i++) {
            if (members[i].getObjectID().getGUID().equals(node))
                return true;
        }
        return false;
    }

    //---roles and tools

    public synchronized MxObjectID getMasterRoleID() {
        return ((MxObject) m_roles.get(m_masterRole.toString())).getObjectID();
    }

    public synchronized MxRole getRole(MxObjectID id) {
        return (MxRole) copyOut(need(m_roles, id, "Role"));
    }

    public synchronized List getRoles() {
        return copies(m_roles.values());
    }

    public synchronized void addRole(MxRole role, MxObjectID copyFrom) {
        MxObject source = copyFrom == null ? null : need(m_roles, copyFrom, "Role");
        MxObject stored = insert(m_roles, role, "Role");
        m_roleTools.put(stored.getGUID().toString(),
                        new ArrayList(source == null ? new ArrayList() : toolGuids(source.getGUID())));
    }

    public synchronized void modifyRole(MxRole role) {
        replace(m_roles, role, "Role");
    }

    public synchronized void deleteRole(MxObjectID id) {
        MxObject role = need(m_roles, id, "Role");
        m_roles.remove(role.getGUID().toString());
        m_roleTools.remove(role.getGUID().toString());
        deleteAuthorizationsOf(role.getGUID());
    }

    /** The GUIDs of a role's tools; the master role has every tool. */
    protected List toolGuids(MxGUID role) {
        if (role.equals(m_masterRole))
            return new ArrayList(m_tools.keySet());
        return (List) m_roleTools.get(role.toString());
    }

    public synchronized List getToolsForRole(MxObjectID id) {
        return toolList(toolGuids(need(m_roles, id, "Role").getGUID()));
    }

    public synchronized void setRoleTool(MxObjectID toolID, MxObjectID roleID, boolean add) {
        String tool = need(m_tools, toolID, "Tool").getGUID().toString();
        List tools = toolGuids(need(m_roles, roleID, "Role").getGUID());
        tools.remove(tool);
        if (add)
            tools.add(tool);
    }

    protected List toolList(Collection guids) {
        List tools = new ArrayList();
        for (Iterator it = guids.iterator(); it.hasNext();)
            tools.add(copyOut((MxObject) m_tools.get(it.next())));
        return tools;
    }

    public synchronized MxTool getTool(MxObjectID id) {
        MxObject tool = find(m_tools, id);
        if (tool == null)
            throw new com.hp.mx.toolmanager.MxUndefinedToolException("Tool " + id + " does not exist on this system");
        return (MxTool) copyOut(tool);
    }

    public synchronized List getTools() {
        return copies(m_tools.values());
    }

    //---authorizations and the scope of a user

    public synchronized List getAuthorizations(MxAuthFilter filter) {
        List list = new ArrayList();
        MxObjectID id = filter.getObjectID();
        for (Iterator it = m_auths.values().iterator(); it.hasNext();) {
            MxAuthorization auth = (MxAuthorization) copyOut((MxObject) it.next());
            MxObjectID selected = filter.select(auth);
            if (selected != null && (id.getGUID() != null ? id.getGUID().equals(selected.getGUID())
                    : id.getObjectName() != null && id.getObjectName().toString().equals(String.valueOf(selected.getObjectName()))))
                list.add(auth);
        }
        return list;
    }

    public synchronized void addAuthorization(MxAuthorization auth) {
        MxAuthorization stored = (MxAuthorization) auth.copy();
        stored.setUserID(need(m_users, auth.getUserID(), "User").getObjectID());
        stored.setRoleID(need(m_roles, auth.getRoleID(), "Role").getObjectID());
        boolean node = auth instanceof MxNodeAuthorization;
        stored.setTargetID(need(node ? m_nodes : m_groups, auth.getTargetID(), node ? "Node" : "Node group").getObjectID());
        for (Iterator it = m_auths.values().iterator(); it.hasNext();) {
            MxAuthorization other = (MxAuthorization) it.next();
            if (other.getClass() == stored.getClass() && other.getUserID().getGUID().equals(stored.getUserID().getGUID())
                    && other.getRoleID().getGUID().equals(stored.getRoleID().getGUID())
                    && other.getTargetID().getGUID().equals(stored.getTargetID().getGUID()))
                throw new MxException("Authorization of " + stored.getUserName() + " as " + stored.getRoleName()
                                      + " on " + stored.getTargetID() + " already exists");
        }
        stored.setGUID(MxGUID.create());
        m_auths.put(stored.getGUID().toString(), stored);
    }

    /** Returns the ID of the user the authorization was given to. */
    public synchronized MxObjectID deleteAuthorization(MxObjectID id) {
        return ((MxAuthorization) m_auths.remove(need(m_auths, id, "Authorization").getGUID().toString())).getUserID();
    }

    /** Adds the authorizations the filter selects again, with the user (0) or node group (2) replaced. */
    protected void copyAuthorizations(MxAuthFilter filter, MxObjectID to, int field) {
        for (Iterator it = getAuthorizations(filter).iterator(); it.hasNext();) {
            MxAuthorization auth = (MxAuthorization) it.next();
            if (field == 0)
                auth.setUserID(to);
            else
                auth.setTargetID(to);
            addAuthorization(auth);
        }
    }

    protected void deleteAuthorizationsOf(MxGUID guid) {
        for (Iterator it = m_auths.values().iterator(); it.hasNext();) {
            MxAuthorization auth = (MxAuthorization) it.next();
            if (guid.equals(auth.getUserID().getGUID()) || guid.equals(auth.getRoleID().getGUID())
                    || guid.equals(auth.getTargetID().getGUID()))
                it.remove();
        }
    }

    /** GUIDs of the roles a user holds on a node: on the node itself or on a group holding it. */
    protected Set rolesOn(MxGUID user, MxGUID node) {
        Set roles = new HashSet();
        for (Iterator it = m_auths.values().iterator(); it.hasNext();) {
            MxAuthorization auth = (MxAuthorization) it.next();
            if (user.equals(auth.getUserID().getGUID())
                    && (auth instanceof MxNodeAuthorization ? node.equals(auth.getTargetID().getGUID())
                        : isMember(node, auth.getTargetID().getGUID())))
                roles.add(auth.getRoleID().getGUID());
        }
        return roles;
    }

    public synchronized List getNodesForUser(MxGUID user) {
        List nodes = new ArrayList();
        for (Iterator it = m_nodes.values().iterator(); it.hasNext();) {
            MxNode node = (MxNode) it.next();
            if (!rolesOn(user, node.getGUID()).isEmpty())
                nodes.add(copyOut(node));
        }
        return nodes;
    }

    public synchronized List getNodeGroupsForUser(MxGUID user) {
        Set guids = new HashSet();
        for (Iterator it = m_auths.values().iterator(); it.hasNext();) {
            MxAuthorization auth = (MxAuthorization) it.next();
            if (auth instanceof MxNodeGroupAuthorization && user.equals(auth.getUserID().getGUID()))
                guids.add(auth.getTargetID().getGUID().toString());
        }
        List groups = new ArrayList();
        for (Iterator it = m_groups.values().iterator(); it.hasNext();) {
            MxObject group = (MxObject) it.next();
            if (guids.contains(group.getGUID().toString()))
                groups.add(copyOut(group));
        }
        return groups;
    }

    /** Tools of the roles the user holds anywhere, or (nodes given) on every one of those nodes. */
    public synchronized List getToolsForUser(MxGUID user, List nodeIDs) {
        Set roles = null;
        if (nodeIDs == null) {
            roles = new HashSet();
            for (Iterator it = m_auths.values().iterator(); it.hasNext();) {
                MxAuthorization auth = (MxAuthorization) it.next();
                if (user.equals(auth.getUserID().getGUID()))
                    roles.add(auth.getRoleID().getGUID());
            }
        } else {
            for (Iterator it = nodeIDs.iterator(); it.hasNext();) {
                Set on = rolesOn(user, need(m_nodes, (MxObjectID) it.next(), "Node").getGUID());
                if (roles == null)
                    roles = on;
                else
                    roles.retainAll(on);
            }
        }
        Set tools = new java.util.LinkedHashSet();
        for (Iterator it = m_roles.keySet().iterator(); it.hasNext();) {
            MxGUID role = new MxGUID((String) it.next());
            if (roles != null && roles.contains(role))
                tools.addAll(toolGuids(role));
        }
        List ordered = new ArrayList(m_tools.keySet());
        ordered.retainAll(tools);
        return toolList(ordered);
    }

    //---tasks

    /** Resolves the targets (a node group gives its nodes; an MSA tool runs once, on the CMS) and stores the new task. */
    public synchronized MxTaskStatus newTask(MxRunnableTool runnable, MxUserName user) {
        String taskID = MxTaskIDUtil.PREFIX + (++m_taskCount);
        List targetIDs = new Vector();
        List statuses = new Vector();
        Set nodes = new java.util.LinkedHashSet();
        for (Iterator it = runnable.getRawTargets().iterator(); it.hasNext();) {
            MxObjectID target = (MxObjectID) it.next();
            MxNodeGroup group = (MxNodeGroup) find(m_groups, target);
            if (group == null) {
                nodes.add(need(m_nodes, target, "Node"));
            } else {
                MxMemberNode[] members = group.getMemberNodes();
                for (int i = 0; i < members.length; i++)
                    nodes.add(m_nodes.get(members[i].getObjectID().getGUID().toString()));
            }
        }
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            MxNode node = (MxNode) it.next();
            targetIDs.add(node.getObjectID());
            statuses.add(new MxTargetStatus(node.getObjectID(), node.getHostName()));
        }
        if (runnable instanceof MxRunnableMSACommandTool) {
            MxNode cms = (MxNode) m_nodes.get(m_cms.toString());
            statuses.clear();
            statuses.add(new MxTargetStatus(cms.getObjectID(), cms.getHostName()));
        }
        runnable.setTask(taskID, user, targetIDs);
        MxTaskStatus task = new MxTaskStatus(taskID, runnable, statuses);
        m_tasks.put(taskID, task);
        return task;
    }

    public synchronized MxTaskStatus getTask(String taskID) {
        MxTaskStatus task = (MxTaskStatus) m_tasks.get(taskID);
        if (task == null)
            throw new MxException("Task " + taskID + " does not exist on this system");
        return task;
    }

    public synchronized List getTaskIDs(MxUserName user) {
        List ids = new Vector();
        for (Iterator it = m_tasks.values().iterator(); it.hasNext();) {
            MxTaskStatus task = (MxTaskStatus) it.next();
            if (user == null || user.equals(task.getRunnableTool().getToolUserName()))
                ids.add(task.getTaskID());
        }
        return ids;
    }

    //---events: fired outside the store's lock, since listeners take their own

    public void addListener(String kind, MxEventListener listener) {
        listeners(kind).add(listener);
    }

    public void removeListener(String kind, MxEventListener listener) {
        listeners(kind).remove(listener);
    }

    protected synchronized List listeners(String kind) {
        List list = (List) m_listeners.get(kind);
        if (list == null)
            m_listeners.put(kind, list = new CopyOnWriteArrayList());
        return list;
    }

    public void fire(String kind, String type, MxObjectID id) {
        MxEvent event = new MxEvent(type, id);
        for (Iterator it = listeners(kind).iterator(); it.hasNext();)
            ((MxEventListener) it.next()).processEvent(event);
    }

    //---seed

    protected static String attr(Element e, String name) {
        return e.getAttribute(name).replace("${cms}", MxGetHostName.getHostname());
    }

    protected static List children(Element e, String tag) {
        List list = new ArrayList();
        NodeList nodes = e.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++)
            list.add(nodes.item(i));
        return list;
    }

    protected void load(InputStream in) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            for (Iterator it = children(root, "user").iterator(); it.hasNext();) {
                Element e = (Element) it.next();
                MxUser user = new MxUser();
                user.setName(attr(e, "name"));
                user.setFullName(attr(e, "fullname"));
                user.setEmailAddress(attr(e, "email"));
                user.setTelephoneNumber(attr(e, "phone"));
                user.setTrusted(Boolean.parseBoolean(attr(e, "trusted")));
                addUser(user, null);
            }
            for (Iterator it = children(root, "node").iterator(); it.hasNext();) {
                Element e = (Element) it.next();
                MxNode node = new MxNode(attr(e, "name"), attr(e, "host"), attr(e, "type"), attr(e, "subtype"));
                for (Iterator sw = children(e, "sw").iterator(); sw.hasNext();) {
                    Element a = (Element) sw.next();
                    node.addSWAttribute(attr(a, "name"), attr(a, "value"));
                }
                MxObject stored = insert(m_nodes, node, "Node");
                ((MxNode) stored).addSWAttribute("GUID", stored.getGUID().toString());
                if (node.getHostName().equals(MxGetHostName.getHostname()))
                    m_cms = stored.getGUID();
            }
            for (Iterator it = children(root, "group").iterator(); it.hasNext();) {
                Element e = (Element) it.next();
                MxNodeGroup group = new MxNodeGroup();
                group.setName(new MxNodeGroupName(attr(e, "name")));
                group.setDescription(attr(e, "description"));
                addNodeGroup(group, null);
                for (Iterator m = children(e, "member").iterator(); m.hasNext();)
                    setMember(new MxObjectID(new com.hp.mx.nodemanager.MxNodeName(attr((Element) m.next(), "name"))),
                              group.getObjectID(), true);
            }
            for (Iterator it = children(root, "tool").iterator(); it.hasNext();)
                insert(m_tools, loadTool((Element) it.next()), "Tool");
            for (Iterator it = children(root, "role").iterator(); it.hasNext();) {
                Element e = (Element) it.next();
                MxRole role = new MxRole();
                role.setName(new MxRoleName(attr(e, "name")));
                role.setDescription(attr(e, "description"));
                addRole(role, null);
                if (Boolean.parseBoolean(attr(e, "master")))
                    m_masterRole = find(m_roles, role.getObjectID()).getGUID();
                for (Iterator t = children(e, "has-tool").iterator(); t.hasNext();)
                    setRoleTool(new MxObjectID(new com.hp.mx.toolmanager.MxToolName(attr((Element) t.next(), "name"))),
                                role.getObjectID(), true);
            }
            for (Iterator it = children(root, "auth").iterator(); it.hasNext();) {
                Element e = (Element) it.next();
                boolean node = e.hasAttribute("node");
                MxAuthorization auth = node ? (MxAuthorization) new MxNodeAuthorization() : new MxNodeGroupAuthorization();
                auth.setUserID(new MxObjectID(new MxUserName(attr(e, "user"))));
                auth.setRoleID(new MxObjectID(new MxRoleName(attr(e, "role"))));
                auth.setTargetID(new MxObjectID(node ? (com.hp.mx.object.MxObjectName) new com.hp.mx.nodemanager.MxNodeName(attr(e, "node"))
                                                     : new MxNodeGroupName(attr(e, "group"))));
                addAuthorization(auth);
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in seed data: " + e, e);
        }
    }

    protected MxTool loadTool(Element e) {
        String kind = attr(e, "kind");
        String name = attr(e, "name"), group = attr(e, "group"), description = attr(e, "description"), comment = attr(e, "comment");
        MxTool tool;
        if (kind.equals("web")) {
            tool = new MxWebLaunchTool(name, group, description, comment, attr(e, "main"), attr(e, "current"),
                                       attr(e, "small"), Boolean.parseBoolean(attr(e, "accepts-targets")));
        } else {
            String command = ((Element) children(e, "command").get(0)).getTextContent().trim();
            boolean save = Boolean.parseBoolean(attr(e, "save-output"));
            tool = kind.equals("msa")
                ? (MxCommandTool) new MxMSACommandTool(name, group, description, comment, command, attr(e, "type"), save)
                : new MxSSACommandTool(name, group, description, comment, command, attr(e, "type"), save);
        }
        for (Iterator it = children(e, "attribute").iterator(); it.hasNext();) {
            Element a = (Element) it.next();
            tool.setClientAttribute(attr(a, "name"), attr(a, "value"));
        }
        List params = children(e, "param");
        MxParameter[] parameters = new MxParameter[params.size()];
        for (int i = 0; i < parameters.length; i++) {
            Element p = (Element) params.get(i);
            parameters[i] = new MxParameter(attr(p, "prompt"), i + 1, Boolean.parseBoolean(attr(p, "required")));
        }
        tool.setParameters(parameters);
        return tool;
    }
}
