package sync.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

import com.google.firebase.database.core.CompoundWrite;
import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.utilities.ImmutableTree;
import com.google.firebase.database.core.view.QueryParams;
import com.google.firebase.database.snapshot.ChildKey;
import com.google.firebase.database.snapshot.Node;

public class OperationsTest {
    private static Path path(String... keys) {
        ChildKey[] childKeys = new ChildKey[keys.length];
        for (int i = 0; i < keys.length; i++) {
            childKeys[i] = new ChildKey(keys[i]);
        }
        return new Path(childKeys);
    }

    private static ChildKey key(String key) {
        return new ChildKey(key);
    }

    @Test
    public void overwriteNarrowsToTheChildAtRootAndPopsThePathBelow() {
        Node snapshot = Node.fromValue(Map.of("a", Map.of("x", 1L), "b", 2L));
        // At the root the overwrite narrows to the child's snapshot, with an empty path.
        Operation atRoot = new OverwriteOperation(OperationSource.serverSource, Path.EMPTY_PATH, snapshot).operationForChild(key("a"));
        assertEquals(Node.fromValue(Map.of("x", 1L)), ((OverwriteOperation) atRoot).snapshot);
        assertTrue(atRoot.path.isEmpty());

        // Below the root the first key is popped and the same snapshot is kept.
        OverwriteOperation below = (OverwriteOperation) new OverwriteOperation(OperationSource.userSource, path("a", "b"), snapshot).operationForChild(key("a"));
        assertEquals(path("b"), below.path);
        assertSame(snapshot, below.snapshot);
    }

    @Test
    public void mergeGivesNullForAnUntouchedChild() {
        Node leaf = Node.fromValue("v");
        // There are writes at a and at b/c, and nothing touches z.
        CompoundWrite writes = new CompoundWrite(ImmutableTree.<Node>empty().set(path("a"), leaf).set(path("b", "c"), leaf));
        MergeOperation merge = new MergeOperation(OperationSource.serverSource, Path.EMPTY_PATH, writes);

        assertNull(merge.operationForChild(key("z")));
        // A write exactly at the child becomes an overwrite of that child.
        assertEquals(leaf, ((OverwriteOperation) merge.operationForChild(key("a"))).snapshot);
        // Only deeper writes sit under b, so the child stays a merge, now keyed by c.
        MergeOperation deeper = (MergeOperation) merge.operationForChild(key("b"));
        assertEquals(leaf, deeper.children.childCompoundWrite(path("c")).writeTree.value);

        // Off the root a merge answers only for its first path key, and it keeps the same writes.
        MergeOperation below = new MergeOperation(OperationSource.serverSource, path("b"), writes);
        assertNull(below.operationForChild(key("a")));
        assertSame(writes, ((MergeOperation) below.operationForChild(key("b"))).children);
    }

    @Test
    public void ackNarrowsTheAffectedTreeToTheChild() {
        ImmutableTree<Boolean> affected = ImmutableTree.<Boolean>empty().set(path("a", "b"), true);
        // The ack keeps the user source and the revert flag while the affected tree narrows to the
        // subtree under a.
        AckUserWriteOperation child = (AckUserWriteOperation) new AckUserWriteOperation(Path.EMPTY_PATH, affected, true).operationForChild(key("a"));
        assertEquals(Boolean.TRUE, child.affectedTree.subtree(path("b")).value);
        assertTrue(child.revert);
        assertSame(OperationSource.userSource, child.source);

        // A tree marked at its root covers every child, so the same operation is returned.
        AckUserWriteOperation whole = new AckUserWriteOperation(Path.EMPTY_PATH, new ImmutableTree<>(true), false);
        assertSame(whole, whole.operationForChild(key("a")));
    }

    @Test
    public void ackAssertsFailForAnUnrelatedChildOrOverlappingPaths() {
        AckUserWriteOperation below = new AckUserWriteOperation(path("a", "b"), ImmutableTree.empty(), false);
        assertEquals(path("b"), below.operationForChild(key("a")).path);
        // A child that is not the path's first key is rejected.
        assertThrows(AssertionError.class, () -> below.operationForChild(key("x")));

        // A value at the root and one at a overlap, and the ack rejects this when narrowing.
        AckUserWriteOperation overlapping = new AckUserWriteOperation(Path.EMPTY_PATH, new ImmutableTree<>(true).set(path("a"), true), false);
        assertThrows(AssertionError.class, () -> overlapping.operationForChild(key("a")));
    }

    @Test
    public void listenCompleteComesOnlyFromTheServer() {
        ListenCompleteOperation done = new ListenCompleteOperation(OperationSource.serverSource, path("a", "b"));
        assertEquals(path("b"), done.operationForChild(key("a")).path);
        assertTrue(new ListenCompleteOperation(OperationSource.serverSource, Path.EMPTY_PATH).operationForChild(key("a")).path.isEmpty());

        // A listen-complete from the user side is rejected at construction.
        assertThrows(AssertionError.class, () -> new ListenCompleteOperation(OperationSource.userSource, Path.EMPTY_PATH));
    }

    @Test
    public void onlyServerSourcesMayBeTagged() {
        OperationSource tagged = new OperationSource(OperationSource.SourceType.Server, new QueryParams(), true);
        assertTrue(tagged.tagged);
        // Tagging is allowed for server sources only.
        assertThrows(AssertionError.class, () -> new OperationSource(OperationSource.SourceType.User, null, true));
        // userSource has no query params and is untagged.
        assertEquals("OperationSource{source=User, queryParams=null, tagged=false}", OperationSource.userSource.toString());
    }
}
