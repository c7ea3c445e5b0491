/*
 * Named tree node linked both ways: the constructor sets itself as parent of each child, so trees
 * are built from the leaves up.
 */
package com.pelmezo.kkphone.model;

public class TreeNode {
    private TreeNode[] children;
    private TreeNode parent;
    private String name;

    /**
     * Every element of a non-null children array must be non-null.
     */
    public TreeNode(String name, TreeNode[] children) {
        this.name = name;
        this.children = children;
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                children[i].setParent(this);
            }
        }
    }

    public TreeNode getParent() {
        return parent;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Searches the descendants depth-first in pre-order, not this node itself. Each child is
     * compared, then its subtree is searched before the next sibling, and the first match or null
     * is returned. Children with null names are only descended into.
     */
    public TreeNode findByName(String name) {
        TreeNode found = null;
        if (this.children != null) {
            for (int i = 0; found == null && i < this.children.length; i++) {
                if (this.children[i].getName() == null || !this.children[i].getName().equals(name)) {
                    found = this.children[i].findByName(name);
                } else {
                    found = this.children[i];
                }
            }
        }
        return found;
    }

    /**
     * Walks parent links upward starting from the parent, so a node is not its own ancestor; a
     * null argument gives false.
     */
    public boolean hasAncestor(TreeNode node) {
        if (node != null) {
            TreeNode ancestor = getParent();
            while (ancestor != node && ancestor != null) {
                ancestor = ancestor.getParent();
            }
            if (ancestor != null) {
                return true;
            }
        }
        return false;
    }

    public TreeNode[] getChildren() {
        return this.children;
    }

    public String getName() {
        return this.name;
    }
}
