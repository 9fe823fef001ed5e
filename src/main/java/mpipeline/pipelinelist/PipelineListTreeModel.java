/*
 * Presents a PipelineList to a Swing tree as a TreeModel. The list is the root, and only
 * PipelineList nodes have children: the pipelines it holds, fetched by index. addPipelineList is
 * the one mutator that notifies listeners. Replacing the list through setPipelineList sends no
 * event, so any tree that is already showing the old list is not told of the change.
 */
package mpipeline.pipelinelist;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import mpipeline.canvas.BlockDiagram;

public class PipelineListTreeModel implements TreeModel, Serializable {
    private PipelineList list;
    private Vector<TreeModelListener> treeModelListeners =
            new Vector<TreeModelListener>();

    public PipelineListTreeModel(PipelineList aList) {
        list = aList;
    }

    public void setPipelineList(PipelineList aList){
        list = aList;
    }
    public PipelineList getPipelineList() {
        return list;
    }

    public Object getRoot() {
        return list;
    }

    /**
     * Children are served only under PipelineList parents. Any other parent gets a message on
     * standard error and null instead of an exception.
     */
    public Object getChild(Object parent, int index) {
        if (parent instanceof PipelineList) {
            PipelineList pl = (PipelineList) parent;
            return pl.getPipelineList(index);
        } else {
            System.err.println("Unknown parent object");
        }
        return null;
    }

    public int getChildCount(Object parent) {
        if (parent instanceof PipelineList) {
            PipelineList pl = (PipelineList) parent;
            return pl.getPipelineCount();
        }else{
            System.err.println("Unknown parent object");
        }
        return 0;
    }

    /**
     * A PipelineList with no pipelines is a leaf. Every other node returns false, including
     * objects that are not PipelineLists, so the tree draws those as expandable.
     */
    public boolean isLeaf(Object node) {
        if (node instanceof PipelineList) {
            PipelineList pl = (PipelineList) node;
            if (pl.getPipelineCount() == 0) {
                return true;
            }
        }
        return false;
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    /**
     * 0 comes back for an unknown parent and also for a child that is not a PipelineList, so a
     * result of 0 can't be told apart from a real first position.
     */
    public int getIndexOfChild(Object parent, Object child) {
        if (!(parent instanceof PipelineList)) {
            System.err.println("Unknown parent object");
        } else if (child instanceof PipelineList) {
            PipelineList pl = (PipelineList) parent;
            return pl.getIndexOfPipelineList((PipelineList) child);
        }
        return 0;

    }

    /**
     * Appends a pipeline to the root and tells the listeners, so the tree shows it.
     */
    public void addPipelineList(PipelineList pl) {
        list.addPipelineList(pl);
        // The index is looked up after the add, so the insertion event reports where pl actually
        // landed in the root's list.
        TreeModelEvent e = new TreeModelEvent(this, new Object[] { list },
                new int[] { list.getIndexOfPipelineList(pl) }, new Object[] { pl });
        for (TreeModelListener l : treeModelListeners) {
            l.treeNodesInserted(e);
        }
    }

    public void addTreeModelListener(TreeModelListener l) {
        treeModelListeners.add(l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        treeModelListeners.removeElement(l);
    }

    /**
     * The cast throws ClassCastException when the last path component is not a BlockDiagram.
     */
    public BlockDiagram getBlockDiagramAtPath(TreePath tp) {
        return (BlockDiagram) tp.getLastPathComponent();
    }
}
