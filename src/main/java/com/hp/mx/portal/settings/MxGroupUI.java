package com.hp.mx.portal.settings;

import com.hp.mx.client.MxNodeController;
import com.hp.mx.client.MxNodeGroupController;
import com.hp.mx.nodegroupmanager.MxMemberNode;
import com.hp.mx.nodegroupmanager.MxNodeGroup;
import com.hp.mx.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.nodemanager.MxNode;
import com.hp.mx.nodemanager.MxNodeName;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.nodesecurity.MxDefaultCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.object.MxGUID;
import com.hp.mx.object.MxObjectID;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * Form-backing bean for the node group pages; the Do*, Load*, List* and dump methods report status
 * as an int, where 0 is success and other values are codes the page interprets.
 */
public class MxGroupUI
{
	//local group properties
    protected String m_name;
    protected String m_id;
    protected String m_description;
    protected String m_copy_group_opt;
	protected String m_copy_auth_group;
	protected String m_copy_group_src;
	protected String m_nodeAddList;
	protected String m_selectedGroupId;
	protected String m_lastModified;

	//rescan command and its arguments
	static final String MXNODE_CMD = "mxnode";
	/**
	 * StringTokenizer splits this on whitespace and drops the outer spaces, so it becomes the two
	 * separate arguments "-m" and "-i".
	 */
	static final String MXNODE_ARG = " -m -i ";
	
    //getters/setters
	public void setReset(String p){
		// The argument is ignored; any call clears every field.
		resetBean();
	}
	public String getName() {return m_name;}
    public void setName(String name) {m_name = name;}
    public String getID() {return m_id;}
    public void setID(String id) {m_id = id;}
    public String getDescription() {return m_description;}
    public void setDescription(String description) {m_description = description;}
    public String getCopy_group_opt() {return m_copy_group_opt;}
    public void setCopy_group_opt(String copy_group_opt) {m_copy_group_opt = copy_group_opt;}
	public String getCopy_group_src() {return m_copy_group_src;}
    public void setCopy_group_src(String copy_group_src) {m_copy_group_src = copy_group_src;}
	public String getCopy_auth_group() {return m_copy_auth_group;}
    public void setCopy_auth_group(String copy_auth_group) {m_copy_auth_group = copy_auth_group;}
	public String getNodeAddList() {return m_nodeAddList;}
    public void setNodeAddList(String nodeAddList) {m_nodeAddList = nodeAddList;}
	public String getSelectedGroup() {return m_selectedGroupId;}
    public void setSelectedGroup(String selectedGroupId) {m_selectedGroupId = selectedGroupId;}
	public String getLastModified() {return m_lastModified;}
    public void setLastModified(String m_lastModified) {this.m_lastModified = m_lastModified;}	

	//resetter
	public void resetBean()
	{
		//initialize all variables
		m_name = null;
		m_id = null;
        m_description = null;
        m_copy_group_opt = null;
		m_copy_auth_group = null;
		m_copy_group_src = null;
		m_nodeAddList = null;
		m_selectedGroupId = null;
		m_lastModified = null;
	}
	//retrieve a node group name from id
	public String nameForID(MxLoginBean bean,String grpId)
	{
		MxNodeGroup group = null;
		
		try
		{
			group = bean.getNodeGroupCtlr().getNodeGroup(new MxObjectID(new MxGUID(grpId)));
		}
		catch(Throwable e)
		{
			// Any failure, including a malformed GUID string, yields an empty name.
			return "";
		}
		return group.getNameString();
	}
	//load the group by id
	public int LoadGroup(MxLoginBean bean,String id)
	{
		MxNodeGroup group = null;
		
		try
		{
			MxObjectID theObject = new MxObjectID(new MxGUID(id));
			group = bean.getNodeGroupCtlr().getNodeGroup(theObject);
			m_name = group.getNameString();
			// m_id must be set before the next call, because returnNodesForNodeGroup looks the
			// group up by m_id.
			m_id = group.getGUID().toString();
			m_description = group.getDescription();
			m_nodeAddList = returnNodesForNodeGroup(bean);
			m_lastModified = new Date(group.getModifiedTime()).toString();
			// The copy options become empty strings rather than null after a load.
			m_copy_group_opt="";
			m_copy_auth_group="";
			m_copy_group_src="";
			return 0;
		}
		catch(Throwable e)
		{
			System.out.println("Load group error: "+e);
			// Fields assigned before the failure keep their new values.
			return 1;
		}
	}
	//dump the entire list of groups as
	//an html table body
	public int dumpGroupTable(MxLoginBean bean,JspWriter out,ResourceBundle rb)
	{
		try
		{
			out.println("<table>");
			
			//open the header row
			out.println("<tr is-header='true'>");

			//name
			out.println("<td sorted-by='up'>"+rb.getString("group.col.name")+"</td>");
			//description
			out.println("<td>"+rb.getString("group.col.description")+"</td>");

			//end the header <tr>
			out.println("</tr>");	
			
			//read in the list of groups
			List<MxNodeGroup> grps = bean.getNodeGroupCtlr().getNodeGroups();

			//sort it by group name
			Collections.sort(grps,new MxGroupComparator());
			
			// Names and descriptions pass through cdataText inside CDATA sections; the GUID goes
			// into the id attribute unchanged.
			for(MxNodeGroup grp: grps)
			{
				//open a new tr and pass in the guid as an id
				out.println("<tr id='"+grp.getGUID()+"'>");
				
				//name
				out.println("<td><![CDATA["+((grp.getNameString()!=null)?MxRoleUI.cdataText(grp.getNameString()):"")+"]]></td>");
				//description
				out.println("<td><![CDATA["+((grp.getDescription()!=null)?MxRoleUI.cdataText(grp.getDescription()):"")+"]]></td>");
			
				//close this tr
				out.println("</tr>");
			}
			out.println("</table>");
			return 0;
		}
		catch(Throwable e){System.out.println("Output error: "+e);
			//close the table
			try{
				// Closes the table so partial output still ends the table element.
				out.println("</table>");
			}
			catch(Throwable err){}
			return 1;}
	}	
	//-> get a string list of nodes for a selected node group
	public String returnNodesForNodeGroup(MxLoginBean bean)
	{
		// Returns member names joined by "|", for example members a, b and c give "a|b|c"; no
		// members or any error gives "".
		int i = 0;
		MxNodeGroup group 	= null;
		MxMemberNode []  mem_nodes= null;
		String node_name = "";
		
		try
		{
			//get the group
			group = bean.
						 getNodeGroupCtlr().getNodeGroup(new MxObjectID(new MxGUID(m_id)));
			
			//get the group member nodes
			mem_nodes = group.getMemberNodes();
			
			//if there are nodes in the group
			//then loop through and create a string
			//separated by |
			if(mem_nodes.length>0){
				
				//always start with the first
				node_name+=mem_nodes[0].getObjectName().toString();
				
				//add all other nodes beginning
				//with the 2nd, sep by |
				for(i=1;i<mem_nodes.length;i++)
				{
					node_name+="|"+mem_nodes[i].getObjectName().toString();
				}
				return node_name;
			}
			else
				return node_name;
		}
		catch(Throwable e)
		{
			System.out.println("get nodes for node group error: "+e);
			return "";
		}
	}
	
	//list available groups
	public int ListGroups(MxLoginBean bean,JspWriter out,String destId,String add_none,ResourceBundle rb)
	{
		// destId preselects an option; null or empty means no preselection here.
		List<MxNodeGroup> grps = null;
		Iterator i = null;
		MxNodeGroup curr = null;
		int curr_int = 1;
		
		//remember the group to preselect
		if(destId!=null)
			m_selectedGroupId = destId;
		else
			m_selectedGroupId = "";

		//obtain a list of groups
		try
		{
			//obtain group list and sort it by a comparator
			grps = bean.getNodeGroupCtlr().getNodeGroups();
			Collections.sort(grps,new MxGroupComparator());
			
			//first, if we asked for none to be displayed,
			//then do so
			if(add_none.equals("yes"))
			{
				// This option has no value attribute, so a browser submits its text, and
				// DoAddGroup compares against the same resource string.
				out.print("<option>"+rb.getString("none")+"</option>");
			}

			//if there are some...
			if(!grps.isEmpty())
			{
				i = grps.iterator();
				while(i.hasNext())
				{
					//get each group
					curr = (MxNodeGroup)i.next();
					
					//print out each group as an html option
					out.print("<option id='"+curr.getGUID().toString()+"' ");

					// Matching is against the GUID string, so destId must be a GUID, not a name.
					if(m_selectedGroupId.equals(curr.getGUID().toString()))
						out.print("SELECTED");

					//default going to the first item group
					if(curr_int==1)
					{
						// With no preselection, the first sorted group becomes m_selectedGroupId
						// for later use, but its option is not printed as SELECTED.
						if(m_selectedGroupId.equals(""))
						{
							m_selectedGroupId = curr.getGUID().toString();
						}
					}
					//increment the counter
					curr_int++;
					out.print(">"+MxRoleUI.htmlText(curr.getNameString())+"</option>");
				}
			}
			return 0;
		}
		catch(Throwable e)
		{
			System.out.println("ListGroups error: "+e);
			return 1;
		}		
	}
	//-> add a group
	public int DoAddGroup(MxLoginBean bean,HttpServletRequest request,ResourceBundle rb)
	{
		// Result codes: 0 added, 2 the error text contains "already exists", 3 it contains one of
		// the validation phrases below, 1 anything else.
		int i = 0;
		String tmp_name,tmp_desc,tmp_copy_opt,tmp_copy_auth,tmp_copy_src,tmp_copy_nodeList;
		tmp_name=tmp_desc=tmp_copy_opt=tmp_copy_auth=tmp_copy_src=tmp_copy_nodeList="";
		MxNodeGroup newgroup = null;
		MxMemberNode []  tmp_members = null;
		MxNodeGroupName cp_group_name = null;
		MxNodeGroupName new_group_name = null;
		MxNodeGroup  cp_group = null;
		MxNode cp_node = null;
		//fetch the submitted data
		tmp_name = request.getParameter("name");
		tmp_desc = request.getParameter("description");
		tmp_copy_opt = request.getParameter("copy_group_opt");
		tmp_copy_auth = request.getParameter("copy_auth_group");
		tmp_copy_src = request.getParameter("copy_group_src");
		tmp_copy_nodeList = request.getParameter("nodeAddList");
		
		//default to success
		int result_code = 0;
		
		//create an instance of a node group
		newgroup = new MxNodeGroup();
		
		try
		{
			//create a node group name from the string
			new_group_name = new MxNodeGroupName(tmp_name);
			
			//set the new node group name and description
			newgroup.setName(new_group_name);
			newgroup.setDescription(tmp_desc);
			
			//get the node group and node controllers
			MxNodeGroupController group_ctlr = bean.getNodeGroupCtlr();
			MxNodeController node_ctlr = bean.getNodeCtlr();

			//if there's an authorized group source
			//to copy from
			if(!tmp_copy_auth.equals(rb.getString("none")))
			{
				//create the copy group name
				cp_group_name = new MxNodeGroupName(tmp_copy_auth);
				//make the copy
				group_ctlr.addNodeGroup(newgroup,new MxObjectID(cp_group_name));		
			}
			else
			{
				//add without a copy source
				group_ctlr.addNodeGroup(newgroup);
			}
			
			//if we're doing custom members
			if(!tmp_copy_opt.equals("copy"))
			{
				//add them through tokenizing the custom list
				StringTokenizer st = new StringTokenizer(tmp_copy_nodeList,"|");
				while(st.hasMoreTokens())
				{
					tmp_name = st.nextToken();
					
					//fetch back the new group
					newgroup = group_ctlr.getNodeGroup(new MxObjectID(new_group_name));
					
					//fetch back the node
					cp_node = node_ctlr.getNode(new MxObjectID(new MxNodeName(tmp_name)),false);
					
					//add the node
					group_ctlr.addNodeToNodeGroup(new MxObjectID(cp_node.getGUID()),new MxObjectID(newgroup.getGUID()));
				}
			}
			else
			{
				//copy an existing group
				cp_group_name = new MxNodeGroupName(tmp_copy_src);
				// The copy source is looked up by name, not GUID.
				cp_group = group_ctlr.getNodeGroup(new MxObjectID(cp_group_name));
	
				//get the list of members from that group
				tmp_members = cp_group.getMemberNodes();
				
				if(tmp_members.length>0)
				{
					//add each member to the group
					for(i=0;i<tmp_members.length;i++)
					{
						//this is all that's needed to add a node of the specified
						//name to the specified group
						group_ctlr.addNodeToNodeGroup(tmp_members[i].getObjectID(),newgroup.getObjectID());	
					}
				}
			}
		}
		catch (Throwable e)
		{
			System.out.println("Node group add error:"+e);
			// tmp_name is reused to hold the exception text for matching.
			tmp_name = e.toString();
			
			// Matching is by substring and is case-sensitive.
			if(tmp_name.indexOf("invalid")>=0 ||
			   tmp_name.indexOf("too short")>=0 ||
			   tmp_name.indexOf("null")>=0 ||
			   tmp_name.indexOf("empty")>=0 ||
			   tmp_name.indexOf("too long")>=0)
				result_code=3;
			else
			{
				if(tmp_name.indexOf("already exists")>=0)
					result_code=2;
				else
					result_code=1;
			}
		}
		

		return result_code;
	}
	//-> rescan the selected group
	public int DoRescanGroup(MxLoginBean bean,HttpServletRequest request)
	{
		String node_set = "";
		StringTokenizer st = null;
		int i = 0;
		MxNodeController node_ctlr = null;		
		MxNodeGroupController group_ctlr = null;
		MxMemberNode [] members = null;
		MxNode mxnode_node = null;
		MxNodeGroup grp = null;
		List<String> node_names = new ArrayList<String>();
		
		//default to success
		int result_code = 0;
		
		try
		{
			// "names" holds "|"-separated group GUIDs; node names from all listed groups go to a
			// single mxnode run.
			node_set = request.getParameter("names");
			System.out.println(node_set);
			st = new StringTokenizer(node_set,"|");
			node_ctlr = bean.getNodeCtlr();
			group_ctlr = bean.getNodeGroupCtlr();
			// node_set is reused below to hold exception text.
			node_set = "";
			try{

				//for each selected node group
				//tokenize all selected
				while(st.hasMoreTokens())
				{
					//obtain the selected group
					//from the id's and get its nodes...
					grp = group_ctlr.
										getNodeGroup(new MxObjectID(new MxGUID(st.nextToken())));
					members = grp.getMemberNodes();

					//if there are select members
					if(members.length>0)
					{
						//turn them into a known string set
						for(i=0;i<members.length;i++)
						{
							mxnode_node = node_ctlr.getNode(members[i].getObjectID(),false);
							node_names.add(mxnode_node.getNameString());
						}
					}
				}
				
				//create the file path
				//this assumes that mxnode will be
				//mapped into the mx bin dir

				String path = MxPathProperty.getExpandedPath ("BIN");
				File file = new File(path,MXNODE_CMD);
				List<String> cmd_args = new ArrayList<String>();
				// Arguments go in as a list, so no shell is involved and a node name containing
				// spaces stays a single argument.
				cmd_args.add(file.getAbsolutePath());
				StringTokenizer arg_st = new StringTokenizer(MXNODE_ARG);
				while(arg_st.hasMoreTokens())
				{
					cmd_args.add(arg_st.nextToken());
				}
				// For example, nodes n1 and n2 give [<BIN>/mxnode, -m, -i, n1, n2]; with no
				// members mxnode still runs with only the two options.
				cmd_args.addAll(node_names);
								
				//if the coded filename exists...
				if(file.exists())
				{
					//main execution call with the prescribed string
					//to mxnode
					new ProcessBuilder(cmd_args).redirectOutput(ProcessBuilder.Redirect.DISCARD)
						.redirectError(ProcessBuilder.Redirect.DISCARD).start().getOutputStream().close();
				}
				else
					throw new Exception("mxnode not found");
			
			}
			catch(Throwable e)
			{
				System.out.println("Node rescan error:"+e);
				node_set = e.toString();
				// 3 means the executable was missing, 2 means the error text names an unresolvable
				// network name, 1 is anything else.
				if(node_set.indexOf("mxnode not found")>=0)
					result_code = 3;
				
				else if(node_set.indexOf("network name not resolvable")>=0)
					result_code = 2;
				else
					result_code = 1;
			}
		}
		catch(Throwable e)
		{
			// Reached for failures before the inner try, such as a missing "names" parameter.
			result_code = 1;
		}

		return result_code;
	}	
	//-> edit group properties
	public int DoEditGroup(MxLoginBean bean,HttpServletRequest request)
	{
		String tmp_name,tmp_membership,tmp_desc;
		tmp_name = tmp_membership = tmp_desc = "";
		MxNodeGroup group = null;
		MxNodeGroupController group_ctlr = null;
		
		//default to success
		int result_code = 0;
		
		try
		{
			group_ctlr = bean.getNodeGroupCtlr();
			
			//pull the currently loaded group by its name
			group = group_ctlr.getNodeGroup(new MxObjectID(new MxNodeGroupName(m_name)));
			
			tmp_name = request.getParameter("name");
			tmp_desc = request.getParameter("description");
			tmp_membership = request.getParameter("nodeAddList");
			
			//set the name and description...
			group.setName(new MxNodeGroupName(tmp_name));
			group.setDescription(tmp_desc);
			
			//fire an edit
			group_ctlr.modifyNodeGroup(group);
			
			//check the membership list:
			//	tokenize the old list and the new list and
			//check to see which ones originally present are now
			//missing
			//		fire a deletion of any missing nodes
			//check to see which ones here that were not present
			//before...
			//		fire an addition of any new nodes

			//if there was an old list...
			if(m_nodeAddList!=null)
			{
				//create a tokenizer from the new list
				StringTokenizer st = new StringTokenizer(tmp_membership,"|");
				
				//create a hashmap of the new tokens
				HashMap<String,String> select_set = new HashMap<String,String>();
				while(st.hasMoreTokens())
				{
					tmp_name = st.nextToken();
					//add each node from the new into the new hashmap
					//where their name will be the key
					select_set.put(tmp_name,tmp_name);
				}
				
				//now that its created, look for anything in the old
				//list, that would mark a deletion of a member from the group
				st = new StringTokenizer(m_nodeAddList,"|");
				while(st.hasMoreTokens())
				{
					tmp_name = st.nextToken();
					//if the set is not empty
					if(!select_set.isEmpty())
					{
						//and the old list contains a name
						//that's missing from the new list
						if(!select_set.containsKey(tmp_name))
						{
							//remove this node because it's
							//no longer selected
							group_ctlr.removeNodeFromNodeGroup(new MxObjectID(new MxNodeName(tmp_name)),new MxObjectID(group.getGUID()));
						}
					}
					else
					{
						//remove this node from the group because
						//there are no selected nodes and everything has
						//been deselected
						group_ctlr.removeNodeFromNodeGroup(new MxObjectID(new MxNodeName(tmp_name)),new MxObjectID(group.getGUID()));
					}
				}
			}
			
			//if there was a new list...
			if(tmp_membership!=null)
			{
				//create a tokenizer from the old list
				StringTokenizer st = new StringTokenizer(m_nodeAddList,"|");
				
				//create a hashmap of the old tokens
				HashMap<String,String> select_set = new HashMap<String,String>();
				while(st.hasMoreTokens())
				{
					tmp_name = st.nextToken();
					//add each node from the old list into the hashmap
					select_set.put(tmp_name,tmp_name);
				}
				
				//now that its created, look for anything in the new
				//list, that would mark an addition to the group
				st = new StringTokenizer(tmp_membership,"|");
				while(st.hasMoreTokens())
				{
					tmp_name = st.nextToken();
	
					// An empty old set adds every new member, the same result as the containsKey
					// test.
					if(!select_set.isEmpty())
					{
						//and the new list contains a name
						//that's missing from the old list
						if(!select_set.containsKey(tmp_name))
	
						{
							//add the node here to the group because
							//the nodes aren't found in the old group and they are 
							//in the new group
							group_ctlr.addNodeToNodeGroup(new MxObjectID(new MxNodeName(tmp_name)),new MxObjectID(group.getGUID()));
						}
					}
					else
					{
						//add the node to the group because
						//there are no nodes present in
						//the old membership list
						group_ctlr.addNodeToNodeGroup(new MxObjectID(new MxNodeName(tmp_name)),new MxObjectID(group.getGUID()));
					}
				}
			}
		}
		catch(Throwable e)
		{
			System.out.println("Edit group error: "+e);
			tmp_name = e.toString();
			
			// Same code mapping as DoAddGroup: 3 validation text, 2 "already exists", 1 otherwise.
			if(tmp_name.indexOf("invalid")>=0||
				tmp_name.indexOf("too short")>=0||
				tmp_name.indexOf("null")>=0||
				tmp_name.indexOf("empty")>=0||
				tmp_name.indexOf("too long")>=0)
				result_code = 3;
				
			else
			{
				if(tmp_name.indexOf("already exists")>=0)
					result_code = 2;
				else
					result_code = 1;
			}
		}		
		return result_code;
	}

	//-> edit group security settings
	public int DoEditGroupSecurity(MxLoginBean bean,HttpServletRequest request)
	{		
		String names = null;
		StringTokenizer st = null;
		MxNode node = null;
		MxNodeController node_ctlr = null;		
		MxNodeGroupController nodegroup_ctlr = null;
		MxMemberNode [] members = null;
		List<String> node_names = null;
		String node_name,snmp_read,snmp_write,wbem,r_comm,w_comm,wbem_user,wbem_pw;
		node_name = snmp_read = snmp_write = wbem = r_comm = w_comm = wbem_user = wbem_pw = null;
		String read_opt = null;
		String write_opt = null;
		String wbem_opt = null;
		Iterator i = null;
		MxCredential credential = null;
		MxCredential new_credential = null;
		MxDefaultCredential def_credential = null;
		MxNodeAccessControllerFactory accFactory = null;
		MxNodeAccessController accessController = null;

		// An unchecked box sends no parameter, so absence is treated as "off".
		if(request.getParameter("SNMPRead")!=null)
		{
			snmp_read = request.getParameter("SNMPRead");
		}
		else
			snmp_read = "off";

		//check to see if the snmp read setting was provided
		//if so, if moved to on, look for extended properties
		//get the default
		if((snmp_read!=null)&&snmp_read.equals("on"))
		{
			read_opt = request.getParameter("SNMPReadOpt");

			//if opt is manually specified...
			if((read_opt!=null)&&read_opt.equals("manual"))
			{
				//get the rcomm name
				r_comm = request.getParameter("RCommName");
			}
		}
		
		if(request.getParameter("SNMPWrite")!=null)
		{
			snmp_write = request.getParameter("SNMPWrite");
		}
		else
			snmp_write = "off";

		//check to see if the snmp write setting was provided
		//if so, if moved to on, look for extended properties
		//get the default
		if((snmp_write!=null)&&snmp_write.equals("on"))
		{
			write_opt = request.getParameter("SNMPWriteOpt");	
			
			//if opt is manually specified...
			if((write_opt!=null)&&write_opt.equals("manual"))
			{
				//get the wcomm name
				w_comm = request.getParameter("WCommName");
			}		
		}

		//if wbem was provided...
		if(request.getParameter("WBEM")!=null)
		{
			wbem = request.getParameter("WBEM");
		}
		else
			wbem = "off";

		//check to see if the wbem setting
		//if so, if moved to on, look for extended properties
		//get the default
		if((wbem!=null)&&wbem.equals("on"))
		{
			wbem_opt = request.getParameter("WBEMOpt");
			
			//if manual was specified
			if((wbem_opt!=null)&&wbem_opt.equals("manual"))
			{
				wbem_user = request.getParameter("WBEMName");
				wbem_pw = request.getParameter("WBEMPW");
			}
		}

		names = request.getParameter("names");

		// names must be present; this runs outside the try below, so an exception here reaches the
		// caller.
		st = new StringTokenizer(names,"|");
		node_ctlr = bean.getNodeCtlr();
		nodegroup_ctlr = bean.getNodeGroupCtlr();
		node_names = new ArrayList<String>();
		
		try{

			//for each selected node group
			//tokenize all selected
			while(st.hasMoreTokens())
			{
				//obtain the selected group
				//from the id's and get its nodes...
				MxNodeGroup grp = nodegroup_ctlr.
									getNodeGroup(new MxObjectID(new MxGUID(st.nextToken())));
				members = grp.getMemberNodes();

				//if there are select members
				if(members.length>0)
				{
					//turn them into a known string set
					for(int n_index=0;n_index<members.length;n_index++)
					{
						//get the params of each node
						node = node_ctlr.getNode(members[n_index].getObjectID(),false);
						
						//use the ip address if there's no host name
						if (node.getHostName().toString().equals(""))
							node_names.add(node.getIPAddress(0));
						else														
							node_names.add(node.getHostName().toString());
					}
				}
			}

			//traverse the total result list and do updates
			i = node_names.iterator();
			
			//create the default credential bean
			credential = new MxCredential();
			
			//also a default
			def_credential = new MxDefaultCredential();
						
			//create instance
			accFactory = new MxNodeAccessControllerFactory();
			
			//create the node access controller
			accessController = accFactory.getNodeAccessController();
			
			while(i.hasNext())
			{
				node_name = (String) i.next();
				
				System.out.println("updating "+node_name);
				//set the base credential params
				
				try{
					//if the update was set snmp read/write
					if(snmp_read.equals("on")||snmp_write.equals("on"))
					{
						// For SNMP the read community is stored as the username and the write
						// community as the password.
						MxCredential old_credential = accessController.getNodeCredential(node_name,"snmp");
						new_credential = new MxCredential();
						new_credential.setTargetNode(node_name);
						new_credential.setProtocol("snmp");

						//replicate old credential values
						if(old_credential!=null)
						{
							new_credential.setUsername(old_credential.getUsername());
							new_credential.setPassword(old_credential.getPassword());
						}

						//if read was turned on...
						if(snmp_read.equals("on"))
						{
							//if the sub option was set as manually...
							if(read_opt.equals("manual"))
							{
								//set the new credential as having a read username
								//from the param
								new_credential.setUsername(r_comm);
							}
						}

						//if write was turned on...
						if(snmp_write.equals("on"))
						{
							//if the sub option was set as manually...
							if(write_opt.equals("manual"))
							{
								//store the write community from the param
								//as the credential's password
								new_credential.setPassword(w_comm);
							}
						}

						//if snmp was turned on and set for default...
						if(snmp_read.equals("on")&&snmp_write.equals("on")&&
						   read_opt.equals("default")&&write_opt.equals("default"))
						{
							//delete any present credentials...
							//if there is a present snmp credential...
							//de-provision that credential
							if(old_credential!=null)
								accessController.deleteNodeCredential(old_credential);
						}
						//otherwise...
						else if(!(snmp_read.equals("on")&&snmp_write.equals("on")&&
								  read_opt.equals("default")&&write_opt.equals("default")) ||
								  old_credential!=null)
								  
						{
							//now that all is set, create the new credential
							accessController.setNodeCredential(new_credential);
						}
					}
					//if the update was set wbem
					if(wbem.equals("on"))
					{
						//grab an existing node credential if there is one
						MxCredential old_credential = accessController.getNodeCredential(node_name,"wbem");
						new_credential = new MxCredential();
						new_credential.setTargetNode(node_name);
						new_credential.setProtocol("wbem");

						//replicate the old username/password
						if(old_credential!=null)
						{
							new_credential.setUsername(old_credential.getUsername());
							new_credential.setPassword(old_credential.getPassword());
						}

						//if manual is selected and there are creds...
						if(wbem_opt.equals("manual"))
						{
							//set the wbem value with them
							new_credential.setUsername(wbem_user);
							new_credential.setPassword(wbem_pw);
						}
						//if wbem is turned on and default is selected...
						if(wbem.equals("on")&&wbem_opt.equals("default"))
						{
							//if there is a present wbem credential...
							//de-provision that credential
							if(old_credential!=null)
								accessController.deleteNodeCredential(old_credential);
						}
						//otherwise...
						else if(!((wbem.equals("on")&&wbem_opt.equals("default")&&old_credential==null)))
						{
							//now set or overwrite the credential
							accessController.setNodeCredential(new_credential);
						}
					}
				}
				catch(Exception et)
				{
					// A failure for one node is logged and skipped; the remaining nodes are still
					// updated.
					System.out.println("MxCredential exception: " + et);
					continue;
				}
			}
			// Returns 0 even when some nodes were skipped.
			return 0;
		}
		catch(Throwable e)
		{
			System.out.println("Edit node security error: "+e);
			return 1;
		}		
	}
	
	//-> delete selected group(s)
	public int DoDeleteGroups(MxLoginBean bean,HttpServletRequest request)
	{		
		String names,grp_name;
		names = grp_name = "";
		MxNodeGroupController group_ctlr = null;
		StringTokenizer st = null;
		
		try
		{
			// "names" holds "|"-separated group GUIDs.
			names = request.getParameter("names");
			group_ctlr = bean.getNodeGroupCtlr();
			st = new StringTokenizer(names,"|");
			
			//for each selected group
			while(st.hasMoreTokens())
			{
				grp_name = st.nextToken();
				
				//delete that group
				group_ctlr.deleteNodeGroup(new MxObjectID(new MxGUID(grp_name)));
			}
			// Deletion stops at the first failure; groups deleted before it stay deleted and 1 is
			// returned.
			return 0;
		}
		catch(Throwable e)
		{
			System.out.println("Node group delete error:"+e);
		}		
		return 1;
	}	
	
	public int DoReportGroups(MxLoginBean bean,JspWriter out,ResourceBundle rb)
	{
		int i = 0;
		List<MxNodeGroup> grps = null;
		MxMemberNode [] members = null;
		
		try
		{
			out.println("<table>");
			
			//open the header row
			out.println("<tr is-header='true'>");

			//name
			out.println("<td sorted-by='up'>"+rb.getString("group.col.name")+"</td>");
			//description
			out.println("<td>"+rb.getString("group.col.description")+"</td>");
			//members
			out.println("<td>"+rb.getString("group.col.members")+"</td>");

			//end the header <tr>
			out.println("</tr>");	
	
			grps = bean.getNodeGroupCtlr().getNodeGroups();
			Collections.sort(grps,new MxGroupComparator());
			for(MxNodeGroup grp: grps)
			{
				//open a new tr and pass in the guid as an id
				out.println("<tr id='"+grp.getGUID()+"'>");
	
				//name
				out.println("<td><![CDATA["+((grp.getNameString()!=null)?MxRoleUI.cdataText(grp.getNameString()):"")+"]]></td>");
				//description
				out.println("<td><![CDATA["+((grp.getDescription()!=null)?MxRoleUI.cdataText(grp.getDescription()):"")+"]]></td>");
	
				members = grp.getMemberNodes();
				if(members.length>0)
				{
					//membership list
					out.println("<td><![CDATA["+members[0].getObjectName().toString()+"]]></td></tr>");
					
					//membership list
					for(i=1;i<members.length;i++)
					out.println("<tr><td></td><td></td><td><![CDATA["+members[i].getObjectName().toString()+"]]></td></tr>");
				}
				else
					out.println("<td></td></tr>");
			}
			out.println("</table>");
			return 0;
		}
		catch(Throwable e)
		{
			System.out.println("Output error: "+e);
			
			//close the table ...
			try{
				// The closing </tr> covers a failure in the middle of a group row.
				out.println("</tr></table>");
			}
			catch(Throwable err){}
		}	
		return 1;
	}	
}
