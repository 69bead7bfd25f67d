// Portal script: turns the XML the beans write into <script type="text/xml"> blocks into HTML on
// load, and turns clicks on the portal's controls into the requests the beans handle.
var MX_BASE = '/mxportal/';

function mxTop(query) {
	top.location.href = MX_BASE + 'MxPortal.jsp?' + query;
}
function mxEnc(s) {
	return encodeURIComponent(s);
}

function PortalWindowAction(win, action) {
	mxTop('cmd=click&winId=' + mxEnc(win) + '&winAction=' + mxEnc(action));
}
function MxPortalGroupLoad(id) {
	mxTop('cmd=groupLoad&groupId=' + mxEnc(id));
}
function MxToolLaunch(id) {
	mxTop('cmd=start&actionId=' + mxEnc(id));
}
function MxPortalWorkspaceCreateUrl(title, url) {
	mxTop('cmd=startUrl&title=' + mxEnc(title) + '&actionId=' + mxEnc(url));
}

// while a sizer or splitter is held, the whole page (its frames too) follows the mouse until the
// release, which ends the drag through the cell's own handler
function mxHold(cell, e) {
	var frames = document.querySelectorAll('iframe');
	e.preventDefault();
	frames.forEach(function (f) { f.style.pointerEvents = 'none'; });
	document.onmousemove = cell.onmousemove;
	document.onmouseup = function (e) {
		document.onmousemove = document.onmouseup = null;
		frames.forEach(function (f) { f.style.pointerEvents = ''; });
		cell.onmouseup(e);
	};
}

// sizer below a window: dragging changes the height of its frame
var mxDrag = null;
function windowDragStart(cell, frameId, e, minHeight, step) {
	var frame = document.getElementById(frameId);
	mxDrag = { y: e.clientY, h: frame ? frame.offsetHeight : 0, min: minHeight, frame: frame };
	mxHold(cell, e);
}
function windowDragMove(e, minHeight) {
	if (mxDrag && mxDrag.frame)
		mxDrag.frame.style.height = Math.max(mxDrag.min, mxDrag.h + e.clientY - mxDrag.y) + 'px';
}
function windowDragEnd(cell, win) {
	if (!mxDrag)
		return;
	var h = mxDrag.frame ? mxDrag.frame.offsetHeight : 0;
	mxDrag = null;
	mxTop('cmd=resize&winId=' + mxEnc(win) + '&size=' + h);
}

// splitter between the strips: dragging changes the width of the left one
var mxSplit = null;
function windowSplitHighlight(cell, on) {
	cell.style.background = on ? '#c0c0c0' : '';
}
function windowSplitStart(cell, tdId, e) {
	var td = document.getElementById(tdId);
	mxSplit = { x: e.clientX, w: td.offsetWidth, td: td };
	mxHold(cell, e);
}
function windowSplitMove(e) {
	if (mxSplit)
		mxSplit.td.style.width = Math.max(0, mxSplit.w + e.clientX - mxSplit.x) + 'px';
}
function windowSplitEnd(cell) {
	if (!mxSplit)
		return;
	var w = mxSplit.td.offsetWidth;
	mxSplit = null;
	mxTop('cmd=splitterMoved&size=' + w);
}

function popupNodeList(win) {
	var div = document.getElementById('ID_NODES_' + win);
	if (div)
		div.style.visibility = div.style.visibility == 'visible' ? 'hidden' : 'visible';
}

// help menu of the banner
function openMenu() {
	var menu = document.getElementById('dropdown');
	if (menu)
		menu.style.visibility = 'visible';
}
function closeMenu() {
	var menu = document.getElementById('dropdown');
	if (menu)
		menu.style.visibility = 'hidden';
}
function suppressBubbleUp(e) {
	if (e && e.stopPropagation)
		e.stopPropagation();
}
function getPageHelp() {
	window.open(szWorkspaceHelpUrl, szWorkspaceHelpFrame);
}
function getGeneralHelp() {
	getPageHelp();
}
function getAboutHelp() {
	alert(document.title);
}

// settings forms: the ids (else the values) of the options chosen in a list, or of all its options
function mxChosen(listId, all) {
	var list = document.getElementById(listId);
	return Array.from(all ? list.options : list.selectedOptions).map(function (o) { return o.id || o.value; });
}
// fills a form field with ids joined by a separator
function mxJoin(fieldId, ids, separator) {
	document.getElementById(fieldId).value = ids.join(separator);
	return true;
}

// authorization rows for authAddList: one for each option chosen in the list 'many', of the
// fields named: 'kind' (node or group, from the option's group), 'many', or the id of a list
function mxAuthRows(fields) {
	var rows = [];
	Array.from(document.getElementById('many').selectedOptions).forEach(function (o) {
		rows.push(fields.map(function (f) {
			return f == 'kind' ? o.parentNode.getAttribute('data-kind') : f == 'many' ? o.id : mxChosen(f)[0];
		}).join('|'));
	});
	return mxJoin('authAddList', rows, '*');
}

// rendering of the beans' XML
function mxChildren(el, name) {
	var list = [];
	for (var c = el.firstElementChild; c; c = c.nextElementSibling)
		if (!name || c.nodeName == name)
			list.push(c);
	return list;
}
function mxGo(url) {
	return function () { location.href = url; };
}

// data-row: URL a row click opens ({id}, {cmd} = select or deselect); data-sort: URL a header
// click opens ({id}, {order}); data-check: id of the field that gets the checked rows' ids
function mxTable(table, script) {
	var out = document.createElement('table');
	out.border = 1;
	var rowUrl = script.getAttribute('data-row'), sortUrl = script.getAttribute('data-sort');
	var check = script.getAttribute('data-check');
	mxChildren(table, 'tr').forEach(function (tr) {
		var row = out.insertRow(-1), header = tr.getAttribute('is-header') == 'true', id = tr.getAttribute('id');
		if (check) {
			var cell = row.insertCell(-1);
			if (!header && id) {
				var box = document.createElement('input');
				box.type = 'checkbox';
				box.value = id;
				box.onclick = function (e) {
					suppressBubbleUp(e);
					var ids = [];
					out.querySelectorAll('input:checked').forEach(function (b) { ids.push(b.value); });
					document.getElementById(check).value = ids.join('|');
				};
				cell.appendChild(box);
			}
		}
		mxChildren(tr, 'td').forEach(function (td) {
			var cell = document.createElement(header ? 'th' : 'td');
			row.appendChild(cell);
			if (td.getAttribute('is-html') == 'true')
				cell.innerHTML = td.textContent;
			else
				cell.textContent = td.textContent;
			var sorted = td.getAttribute('sorted-by');
			if (header && sortUrl && td.getAttribute('id')) {
				cell.style.cursor = 'pointer';
				cell.onclick = mxGo(sortUrl.replace('{id}', mxEnc(td.getAttribute('id')))
					.replace('{order}', sorted == 'up' ? 'down' : 'up'));
			}
			if (header && sorted)
				cell.textContent += sorted == 'up' ? ' \u25b2' : ' \u25bc';
		});
		if (!header && rowUrl && id) {
			var selected = tr.getAttribute('is-selected') == 'true';
			row.style.cursor = 'pointer';
			if (selected)
				row.style.background = '#cce0ff';
			row.onclick = mxGo(rowUrl.replace('{id}', mxEnc(id)).replace('{cmd}', selected ? 'deselect' : 'select'));
		}
	});
	return out;
}

// tabs; data-selected: id of the tab shown
function mxSelectors(root, script) {
	var out = document.createElement('div');
	mxChildren(root, 'selector').forEach(function (sel) {
		var a = document.createElement('a');
		a.href = sel.getElementsByTagName('url')[0].textContent;
		a.textContent = sel.getElementsByTagName('label')[0].textContent;
		if (sel.getAttribute('id') == script.getAttribute('data-selected'))
			a.style.fontWeight = 'bold';
		out.appendChild(a);
		out.appendChild(document.createTextNode(' '));
	});
	return out;
}

function mxMenu(root) {
	var out = document.createElement('ul');
	mxChildren(root).forEach(function (item) {
		var li = document.createElement('li');
		var label = item.getElementsByTagName('label')[0];
		if (item.nodeName == 'separator') {
			li.appendChild(document.createElement('hr'));
		} else if (item.nodeName == 'cascade') {
			li.appendChild(document.createTextNode(label.textContent));
			li.appendChild(mxMenu(item));
		} else if (item.nodeName == 'menuitem') {
			var a = document.createElement('a');
			a.href = item.getElementsByTagName('url')[0].textContent;
			a.textContent = label.textContent;
			if (item.getAttribute('target'))
				a.target = item.getAttribute('target');
			li.appendChild(a);
		} else {
			return;
		}
		out.appendChild(li);
	});
	return out;
}

window.addEventListener('load', function () {
	// a frame that carries the selection summary shows it in the portal's banner
	var summary = document.getElementById('selection-summary'), banner = top.document.getElementById('selection-summary');
	if (summary && banner && top != window)
		banner.innerHTML = summary.innerHTML;
	document.querySelectorAll('script[type="text/xml"]').forEach(function (script) {
		var root = new DOMParser().parseFromString(script.textContent, 'text/xml').documentElement;
		var render = { table: mxTable, selectors: mxSelectors, menuitems: mxMenu }[root.nodeName];
		var out = render ? render(root, script) : document.createTextNode(script.textContent);
		script.parentNode.insertBefore(out, script.nextSibling);
	});
});
