package sync.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

import da.b_2;
import da.n_2;
import v9.d_2;
import v9.k_2;
import y9.c_2;

public class OperationsTest {
    private static k_2 path(String... keys) {
        b_2[] childKeys = new b_2[keys.length];
        for (int i = 0; i < keys.length; i++) {
            childKeys[i] = new b_2(keys[i]);
        }
        return new k_2(childKeys);
    }

    private static b_2 key(String key) {
        return new b_2(key);
    }

    @Test
    public void overwriteNarrowsToTheChildAtRootAndPopsThePathBelow() {
        n_2 snapshot = n_2.fromValue(Map.of("a", Map.of("x", 1L), "b", 2L));
        Operation atRoot = new OverwriteOperation(OperationSource.serverSource, k_2.d, snapshot).operationForChild(key("a"));
        assertEquals(n_2.fromValue(Map.of("x", 1L)), ((OverwriteOperation) atRoot).snapshot);
        assertTrue(atRoot.path.isEmpty());

        OverwriteOperation below = (OverwriteOperation) new OverwriteOperation(OperationSource.userSource, path("a", "b"), snapshot).operationForChild(key("a"));
        assertEquals(path("b"), below.path);
        assertSame(snapshot, below.snapshot);
    }

    @Test
    public void mergeGivesNullForAnUntouchedChild() {
        n_2 leaf = n_2.fromValue("v");
        d_2 writes = new d_2(c_2.<n_2>empty().set(path("a"), leaf).set(path("b", "c"), leaf));
        MergeOperation merge = new MergeOperation(OperationSource.serverSource, k_2.d, writes);

        assertNull(merge.operationForChild(key("z")));
        assertEquals(leaf, ((OverwriteOperation) merge.operationForChild(key("a"))).snapshot);
        MergeOperation deeper = (MergeOperation) merge.operationForChild(key("b"));
        assertEquals(leaf, deeper.children.e(path("c")).a.a);

        MergeOperation below = new MergeOperation(OperationSource.serverSource, path("b"), writes);
        assertNull(below.operationForChild(key("a")));
        assertSame(writes, ((MergeOperation) below.operationForChild(key("b"))).children);
    }

    @Test
    public void ackNarrowsTheAffectedTreeToTheChild() {
        c_2<Boolean> affected = c_2.<Boolean>empty().set(path("a", "b"), true);
        AckUserWriteOperation child = (AckUserWriteOperation) new AckUserWriteOperation(k_2.d, affected, true).operationForChild(key("a"));
        assertEquals(Boolean.TRUE, child.affectedTree.l(path("b")).a);
        assertTrue(child.revert);
        assertSame(OperationSource.userSource, child.source);

        AckUserWriteOperation whole = new AckUserWriteOperation(k_2.d, new c_2<>(true), false);
        assertSame(whole, whole.operationForChild(key("a")));
    }

    @Test
    public void ackAssertsFailForAnUnrelatedChildOrOverlappingPaths() {
        AckUserWriteOperation below = new AckUserWriteOperation(path("a", "b"), c_2.empty(), false);
        assertEquals(path("b"), below.operationForChild(key("a")).path);
        assertThrows(AssertionError.class, () -> below.operationForChild(key("x")));

        AckUserWriteOperation overlapping = new AckUserWriteOperation(k_2.d, new c_2<>(true).set(path("a"), true), false);
        assertThrows(AssertionError.class, () -> overlapping.operationForChild(key("a")));
    }

    @Test
    public void listenCompleteComesOnlyFromTheServer() {
        ListenCompleteOperation done = new ListenCompleteOperation(OperationSource.serverSource, path("a", "b"));
        assertEquals(path("b"), done.operationForChild(key("a")).path);
        assertTrue(new ListenCompleteOperation(OperationSource.serverSource, k_2.d).operationForChild(key("a")).path.isEmpty());

        assertThrows(AssertionError.class, () -> new ListenCompleteOperation(OperationSource.userSource, k_2.d));
    }

    @Test
    public void onlyServerSourcesMayBeTagged() {
        OperationSource tagged = new OperationSource(OperationSource.SourceType.Server, new aa.j_2(), true);
        assertTrue(tagged.tagged);
        assertThrows(AssertionError.class, () -> new OperationSource(OperationSource.SourceType.User, null, true));
        assertEquals("OperationSource{source=User, queryParams=null, tagged=false}", OperationSource.userSource.toString());
    }
}
