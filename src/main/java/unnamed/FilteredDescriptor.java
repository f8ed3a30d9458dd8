/*
 * Captures a tree node's config and the ids of those children that pass an IntFilter, keeping the
 * children's order.
 */
package unnamed;

import java.util.List;

public final class FilteredDescriptor {
    public final NodeConfig config;
    public final IntListBuilder childIds;

    public FilteredDescriptor(TreeNode node, IntFilter filter) {
        this.config = node.config;
        List children = TreeNode.children(4, node);
        // The capacity is the full child count, which is an upper bound on the number of accepted
        // ids.
        this.childIds = new IntListBuilder(children.size());
        int size = children.size();
        // 只收集通过过滤器的子节点 id
        for (int i = 0; i < size; i++) {
            TreeNode child = (TreeNode) children.get(i);
            if (filter.accepts(child.id)) {
                this.childIds.add(child.id);
            }
        }
    }
}
