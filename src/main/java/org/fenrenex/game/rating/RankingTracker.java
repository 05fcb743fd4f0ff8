package org.fenrenex.game.rating;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks game rating data for a rating identified by the ratingTypeId.
 * <p>
 * The ratings are kept in a binary search tree ordered by rating, value and
 * user id, where each node knows the size of its subtree, so player rankings
 * can be found quickly. A hash table with the user id's as a key speeds access
 * if a players rating changes.
 */
public class RankingTracker implements RankingTrackerMBean {

    /**
     * Load limit in percent. The table doubles once the node count reaches length * 100 / 70. For
     * 512 slots that is 731 nodes.
     */
    private static final int MAX_TABLE_LOAD = 70;
    private static final int INITIAL_TABLE_SIZE = 512;

    /**
     * Only the tracker with this rating type id writes log output.
     */
    private static final long LOG_RATING_TYPE_ID = 8218770656515326951L;

    private class Node {

        private final int userId;     // user who owns the record
        private final int ratingId;   // id of the rating record
        private long rating;
        private long value;
        private Node left;      // the left sub-tree
        private Node right;     // the right sub-tree
        private Node next;      // the hash collision chain
        /**
         * Nodes with size -1 live only in the hash table, have no ranking and are skipped by tree
         * operations.
         */
        private int size;       // number of tree nodes in this subtree, -1 if not in the tree

        public Node(int userId, int ratingId, long rating, long value) {
            this.userId = userId;
            this.ratingId = ratingId;
            this.rating = rating;
            this.value = value;
            this.size = 1;
        }

        public int getUserId() {
            return userId;
        }

        public int getRatingId() {
            return ratingId;
        }

        public long getRating() {
            return rating;
        }

        public void setRating(long rating) {
            this.rating = rating;
        }

        public long getValue() {
            return value;
        }

        public void setValue(long value) {
            this.value = value;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public Node getLeft() {
            return left;
        }

        public void setLeft(Node left) {
            this.left = left;
        }

        public Node getRight() {
            return right;
        }

        public void setRight(Node right) {
            this.right = right;
        }

        public Node getNext() {
            return next;
        }

        public void setNext(Node next) {
            this.next = next;
        }

        @Override
        public String toString() {
            return "userId=" + userId + ", rating=" + rating + ", value=" + value + ", size=" + size;
        }

    }

    private final RatingDescriptor ratingDescriptor;
    private final boolean ascendingRating;
    private final boolean ascendingValue;
    private Node root;
    private Node[] table;
    private int nodeCount;
    private int nodeLimit;

    public RankingTracker(RatingDescriptor ratingDescriptor) {
        this.ratingDescriptor = ratingDescriptor;
        this.ascendingRating = ratingDescriptor.isFlagSet(RatingDescriptor.Flag.RATING_ASCENDING);
        this.ascendingValue = ratingDescriptor.isFlagSet(RatingDescriptor.Flag.VALUE_ASCENDING);
        table = new Node[INITIAL_TABLE_SIZE];
        nodeLimit = INITIAL_TABLE_SIZE * 100 / MAX_TABLE_LOAD;
    }

    @Override
    public long getRatingTypeId() {
        return ratingDescriptor.getRatingTypeId();
    }

    @Override
    public long getVariantId() {
        return ratingDescriptor.getVariantId();
    }

    @Override
    public int getNodeCount() {
        return nodeCount;
    }

    @Override
    public int getNodeLimit() {
        return nodeLimit;
    }

    @Override
    public synchronized int getTreeSize() {
        if (root == null) {
            return 0;
        } else {
            return root.getSize();
        }
    }

    @Override
    public synchronized int calcTreeSize() {
        return calcTreeSize(root);
    }

    private int calcTreeSize(Node node) {
        if (node == null) {
            return 0;
        }
        return calcTreeSize(node.left) + 1 + calcTreeSize(node.right);
    }

    @Override
    public synchronized int calcTreeDepth() {
        return calcDepth(root);
    }

    private int calcDepth(Node node) {
        if (node == null) {
            return 0;
        }
        return Math.max(calcDepth(node.getLeft()), calcDepth(node.getRight())) + 1;
    }

    /*package*/ final int hashIndex(int userId) {
        // Multiplying may overflow into a negative number. Masking the sign bit keeps the index
        // non-negative.
        userId *= 0x13;
        return (userId & 0x7fffffff) % table.length;
    }

    public RatingDescriptor getRatingDescriptor() {
        return ratingDescriptor;
    }

    private void addRating(Rating data, boolean addToBST) {
        Node point = new Node(data.getUserId(), data.getRatingId(), data.getRating(), data.getValue());
        if (addToBST) {
            root = insertInTree(root, point);
        } else {
            point.setSize(-1);
        }
        insertInTable(point);
    }

    private void insertInTable(Node p) {
        // Grow and re-hash the table when the node limit is reached
        if (nodeCount >= nodeLimit) {
            // The count is reset because each reinserted node increments it again. Reinsertion
            // cannot trigger another resize, since the old count is below the new limit.
            Node[] oldtab = table;
            table = new Node[table.length * 2];
            nodeLimit = table.length * 100 / MAX_TABLE_LOAD;
            nodeCount = 0;
            for (int i = 0; i < oldtab.length; i++) {
                for (Node p2 = oldtab[i], next; p2 != null; p2 = next) {
                    next = p2.getNext();
                    insertInTable(p2);
                }
            }
        }

        // Insert new element in front of the linked list at that hash
        int idx = hashIndex(p.getUserId());
        p.setNext(table[idx]);
        table[idx] = p;
        nodeCount++;
    }

    public synchronized boolean delete(int userId) {
        Node p = findNode(userId);
        if (p == null) {
            return false;
        }

        // Only nodes in the tree have a positive size. Table-only nodes skip the tree removal.
        if (p.getSize() > 0) {
            deleteFromTree(p);
        }

        deleteFromTable(p);

        return true;
    }

    private void deleteFromTable(Node p) {
        // Delete from hash table
        int idx = hashIndex(p.getUserId());
        Node p2 = null, prev = null;
        // The node is matched by identity. It must be in this chain, otherwise the loop runs off
        // the end.
        for (p2 = table[idx]; p2 != p; p2 = p2.getNext()) {
            prev = p2;
        }
        if (prev == null) {
            table[idx] = p.getNext();
        } else {
            prev.setNext(p.getNext());
        }
        nodeCount--;
    }

    private Node findNode(int userId) {
        int idx = hashIndex(userId);
        Node p;
        for (p = table[idx]; p != null; p = p.getNext()) {
            if (p.getUserId() == userId) {
                break;
            }
        }
        return p;
    }

    public synchronized void updateRating(Rating data, boolean addToBST) {
        Node c = findNode(data.getUserId());

        if (c == null) {
            addRating(data, addToBST);
            return;
        }

        // The node must leave the tree before its rating and value change, because tree removal
        // navigates by the old ordering.
        if (c.getSize() >= 1) {
            deleteFromTree(c);
        }

        c.setRating(data.getRating());
        c.setValue(data.getValue());
        // When addToBST is false, an updated node stays table-only with size -1.
        if (addToBST) {
            root = insertInTree(root, c);
        }
    }

    private boolean isBetter(Node n1, Node n2) {
        return isBetter(n1.getUserId(), n1.getRating(), n1.getValue(), n2);
    }

    // compares the given rating data to node o. is it better?
    private boolean isBetter(int userId, long rating, long value, Node o) {
        // first compare ratings
        long o_rating = o.getRating();
        // Better nodes sort to the left and get lower ranks. The ascending flags make lower
        // numbers rank higher.
        if (ascendingRating) {
            if (rating < o_rating) {
                return true;
            }
        } else {
            if (rating > o_rating) {
                return true;
            }
        }

        if (rating == o_rating) {
            // same rating, now compare value
            long o_value = o.getValue();
            if (ascendingValue) {
                if (value < o_value) {
                    return true;
                }
            } else {
                if (value > o_value) {
                    return true;
                }
            }

            // same rating and value, compare scrambled userIds
            //
            if (value == o_value) {
                // The multiplier is odd, so wrapping multiplication maps distinct user ids to
                // distinct products. Two different users therefore never compare equal, and the
                // tree order stays strict.
                return userId * 27644437 < o.getUserId() * 27644437;
            }
        }
        return false;
    }

    private Node insertInTree(Node p, Node bp) {
        // Descend tree
        if (p == null) {
            bp.setLeft(null);
            bp.setRight(null);
            bp.setSize(1);
            return bp;
        }

        // A node never compares better than itself, so insert, delete and rank lookup follow the
        // same path for it.
        if (isBetter(bp, p)) {
            p.setLeft(insertInTree(p.getLeft(), bp));
        } else {
            p.setRight(insertInTree(p.getRight(), bp));
        }

        // Increase size when going up again
        p.setSize(p.getSize() + 1);
        return p;
    }

    private void deleteFromTree(Node n) {
        root = deleteFromTree(root, n);

        n.setLeft(null);
        n.setRight(null);
        n.setSize(-1);    // marks the node as not in the tree
        return;
    }

    /**
     * Expects n to be in this subtree. The node is located by the same comparisons used for
     * insertion and matched by user id.
     */
    private Node deleteFromTree(Node p, Node n) {
        // Found the node. Delete like this, assuming this node is X:
        //
        //  1. If X has no children, just delete it.
        //  2. If X has just one child, replace X with its child and delete old X.
        //  3. If X has two children:
        //      - Find its immediate successor, Y. This will be the left-most node of X's right subtree:
        //      - This looks like it goes from X, right, then all the way left until we hit the bottom.
        //      - Unlink Y, attaching its right subtree to its parent.
        //      - Put Y in the place of X.
        if (p.getUserId() == n.getUserId()) {
            Node right = p.getRight();
            if (right == null) {
                return p.getLeft();
            }

            Node left = p.getLeft();
            if (left == null) {
                return p.getRight();
            }

            // The right child has no left subtree, so it is the successor. It adopts p's left
            // subtree, and its size becomes p's size minus one.
            if (right.getLeft() == null) {
                right.setLeft(p.getLeft());
                right.setSize(p.getSize() - 1);
                return right;
            }

            // We have two children, travel down left from right
            Node p2 = p;
            Node rnode = right;
            // Every node on the path down to the successor loses one from its subtree size,
            // because the successor moves out of it.
            right.setSize(right.getSize() - 1);
            while (rnode.getLeft() != null) {
                p2 = rnode;
                rnode = rnode.getLeft();
                rnode.setSize(rnode.getSize() - 1);
            }

            p2.setLeft(rnode.getRight());

            // Replace moved node
            rnode.setLeft(left);
            rnode.setRight(right);
            rnode.setSize(left.getSize() + right.getSize() + 1);

            return rnode;
        }

        // Each ancestor on the way back up is one node smaller, because n was removed below it.
        if (isBetter(n, p)) {
            p.setLeft(deleteFromTree(p.getLeft(), n));
        } else {
            p.setRight(deleteFromTree(p.getRight(), n));
        }

        // When going back up again, decrease size
        p.setSize(p.getSize() - 1);
        return p;
    }

    @Override
    public synchronized int getRanking(int userId) {
        Node n = findNode(userId);
        if (n == null) {
            return -1;
        }

        if (n.size == -1) {
            // user has no ranking, do not look into tree
            return -1;
        }

        // Ranks are 1-based. The best node has rank 1.
        return getRanking(root, n, 0) + 1;
    }

    private int getRanking(Node p, Node n, int offset) {
        // Descend tree
        Node left = p.getLeft();
        if (p == n) {
            // The rank equals the number of nodes before n in order: the offset from earlier
            // subtrees plus n's left subtree.
            return left != null ? offset + left.getSize() : offset;
        }

        if (isBetter(n, p)) {
            return getRanking(p.getLeft(), n, offset);
        } else {
            offset++;
            offset += left != null ? left.getSize() : 0;
            return getRanking(p.getRight(), n, offset);
        }
    }

    public synchronized Rating getRating(int userId) {
        Node n = findNode(userId);
        if (n == null) {
            return null;
        }
        return nodeToRating(n);
    }

    @Override
    public synchronized long getRawRating(int userId) {
        Node n = findNode(userId);
        if (n == null) {
            // default rating value
            return ratingDescriptor.getInitialRating();
        }
        return n.rating;
    }

    @Override
    public synchronized long getRawValue(int userId) {
        Node n = findNode(userId);
        if (n == null) {
            // no record: fall back to the initial rating
            return ratingDescriptor.getInitialRating();
        }
        return n.value;
    }

    private Rating nodeToRating(Node n) {
        Rating rating = new Rating(n.getRatingId(), n.getUserId(), ratingDescriptor.getRatingTypeId());
        rating.setRating(n.getRating());
        rating.setValue(n.getValue());
        return rating;
    }

    @Override
    public synchronized void verify() {
        verifyTree(root);
        if (root == null) {
            if (nodeCount != 0) {
                throw new RuntimeException("nodeCount not empty in empty tree");
            }
        } else if (root.getSize() > nodeCount) {
            throw new RuntimeException("nodeCount=" + nodeCount + ", treeSize=" + root.getSize());
        }

        int tableCount = verifyTable();
        if (tableCount < nodeCount) {
            throw new RuntimeException("nodeCount=" + nodeCount + ", tableCount=" + tableCount);
        }
    }

    private void verifyTree(Node p) {
        if (p == null) {
            return;
        }

        Node left = p.getLeft();
        Node right = p.getRight();

        int size = 1;
        if (left != null) {
            size += left.getSize();
            if (!isBetter(left, p)) {
                throw new RuntimeException("Order fault: " + left + " > " + p);
            }
            verifyTree(left);
        }
        if (right != null) {
            size += right.getSize();
            if (isBetter(right, p)) {
                throw new RuntimeException("Order fault: " + right + " < " + p);
            }
            verifyTree(right);
        }
        if (size != p.getSize()) {
            throw new RuntimeException("size mismatch: " + size + " != " + p.getSize());
        }
    }

    // Scan each hash entry directly and verify hashcode.
    //
    private int verifyTable() {
        int nodeCount = 0;
        for (int i = 0; i < table.length; i++) {
            for (Node n = table[i]; n != null; n = n.getNext()) {
                int hashIndex = hashIndex(n.getUserId());
                if (hashIndex != i) {
                    throw new RuntimeException("Hash fault: " + n.getUserId() + " at " + i + " but should be at " + hashIndex);
                }
                nodeCount++;
            }

        }
        return nodeCount;
    }

    public synchronized void printTree() {
        printTree(root, 0);
    }

    private void printTree(Node p, int indent) {
        if (p == null) {
            return;
        }

        for (int i = 0; i < indent; i++) {
            System.err.print("  ");
        }

        int rank = getRanking(p.getUserId());

        int leftSubTreeNodes = 0;
        if (p.getLeft() != null) {
            leftSubTreeNodes = p.getLeft().getSize();
        }
        int rightSubTreeNodes = 0;
        if (p.getRight() != null) {
            rightSubTreeNodes = p.getRight().getSize();
        }
        int subTreeNodes = leftSubTreeNodes + rightSubTreeNodes + 1;
        System.err.print(p + ", rank=" + rank);

        if (subTreeNodes != p.getSize()) {
            System.err.print(" SIZE MISMATCH: left=" + leftSubTreeNodes + ", right=" + rightSubTreeNodes);
        }
        System.err.println();

        printTree(p.getLeft(), indent + 1);
        printTree(p.getRight(), indent + 1);
    }

    public synchronized List<Rating> getRatingsInWindow(int startRank, int endRank) {
        // Ranks passed in are 1-based and inclusive. They become 0-based positions here.
        startRank--;
        endRank--;
        List<Rating> resList = new ArrayList<Rating>();
        addRatingsInWindow(root, startRank, endRank, 0, resList);
        return resList;
    }

    private void addRatingsInWindow(Node p, int start, int end, int offset, List<Rating> resNodes) {
        if (p == null) {
            return;
        }

        // inorder traverse left subtree if within bounds
        Node left = p.getLeft();
        // myOffset is the 0-based position of p in the full ordering.
        int myOffset = offset + (left == null ? 0 : left.getSize());
        if (myOffset >= start) {
            addRatingsInWindow(left, start, end, offset, resNodes);
            if (myOffset <= end) {
                // current node lies within the window
                resNodes.add(nodeToRating(p));
            }
        }

        // The right subtree starts just after p, at myOffset + 1, and is searched only while
        // positions before end remain.
        if (myOffset < end) {
            // there might be more records to the right
            Node right = p.getRight();
            addRatingsInWindow(right, start, end, myOffset + 1, resNodes);
        }
    }

    /*package*/ void log(String message, Object... values) {
        if (ratingDescriptor.getRatingTypeId() == LOG_RATING_TYPE_ID) {
            System.err.println(String.format(message, values));
        }
    }
}
