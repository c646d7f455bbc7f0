/*
 * Tests the portal logic without a game world, using plain coordinates and dimension strings.
 * classifyPortalContext maps a block kind and a dimension id to a PortalContextType. buildClusters
 * groups block samples around the player into clusters, each with a key and a distance.
 * detectNearestCluster picks the one cluster within a radius to warn about.
 */
package com.valtalor.portalprep.portal;

import static com.valtalor.portalprep.portal.VanillaPortalBlockKind.END_GATEWAY;
import static com.valtalor.portalprep.portal.VanillaPortalBlockKind.END_PORTAL;
import static com.valtalor.portalprep.portal.VanillaPortalBlockKind.NETHER_PORTAL;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valtalor.portalprep.model.PortalContextType;

import java.util.List;

import org.junit.jupiter.api.Test;

class PortalDetectionLogicTest {
    private static final String OVERWORLD = PortalDetectionLogic.DIM_OVERWORLD;

    @Test
    void contextFollowsBlockKindAndDimension() {
        String[] dims = {OVERWORLD, PortalDetectionLogic.DIM_NETHER, PortalDetectionLogic.DIM_END, "othermod:moon", null};
        PortalContextType none = PortalContextType.NONE;
        // Rows follow kinds and columns follow dims; the unknown and null dimensions give NONE for
        // every kind.
        List<List<PortalContextType>> expected = List.of(
                List.of(PortalContextType.OVERWORLD_TO_NETHER, PortalContextType.NETHER_RETURN, none, none, none),
                List.of(PortalContextType.OVERWORLD_TO_END, none, PortalContextType.END_EXIT_PORTAL, none, none),
                List.of(PortalContextType.END_GATEWAY, none, PortalContextType.END_GATEWAY, none, none));
        VanillaPortalBlockKind[] kinds = {NETHER_PORTAL, END_PORTAL, END_GATEWAY};
        for (int k = 0; k < kinds.length; k++) {
            for (int d = 0; d < dims.length; d++) {
                assertEquals(expected.get(k).get(d), PortalDetectionLogic.classifyPortalContext(dims[d], kinds[k]), kinds[k] + " in " + dims[d]);
            }
        }
    }

    @Test
    void samplesOfOneKindChainWithinTwoBlocksWithSmallestAnchorAndNearestDistance() {
        List<PortalBlockSample> samples = List.of(
                new PortalBlockSample(NETHER_PORTAL, 4, 64, 0),
                new PortalBlockSample(NETHER_PORTAL, 2, 64, 0),
                new PortalBlockSample(NETHER_PORTAL, 0, 65, 0),
                new PortalBlockSample(NETHER_PORTAL, 7, 64, 0), // 3 from the chain: a cluster of its own
                new PortalBlockSample(END_GATEWAY, 3, 64, 0)); // other kind: never merged
        // The player stands at (4.5, 64.5, 2.5). The distance 1.5 is measured to the near face of
        // block (4,64,0), whose box ends at z 1, not to its centre.
        List<PortalCluster> clusters = PortalDetectionLogic.buildClusters(OVERWORLD, 4.5, 64.5, 2.5, samples);

        // The first cluster is keyed by (0,65,0), although its other two blocks sit lower, at y
        // 64.
        assertEquals(List.of("OVERWORLD_TO_NETHER@0,65,0", "OVERWORLD_TO_NETHER@7,64,0", "END_GATEWAY@3,64,0"),
                clusters.stream().map(PortalCluster::clusterKey).toList());
        assertEquals(1.5, clusters.get(0).distanceBlocks(), 1e-9);
    }

    @Test
    void nearestClusterPrefersWarningContextsThenDistanceAndDropsFarOrUnsupportedOnes() {
        PortalBlockSample gatewayNear = new PortalBlockSample(END_GATEWAY, 2, 64, 0);
        PortalBlockSample portalFar = new PortalBlockSample(NETHER_PORTAL, 6, 64, 0);
        PortalBlockSample portalNear = new PortalBlockSample(NETHER_PORTAL, 3, 64, 3);

        // With radius 8, the nether portal 5.5 away wins over a gateway only 1.5 away, because its
        // context warns.
        assertEquals("OVERWORLD_TO_NETHER@6,64,0", PortalDetectionLogic.detectNearestCluster(
                OVERWORLD, 0.5, 64.5, 0.5, List.of(gatewayNear, portalFar), 8).clusterKey());
        // Between two nether portals the nearer one wins: about 3.54 away against 5.5.
        assertEquals("OVERWORLD_TO_NETHER@3,64,3", PortalDetectionLogic.detectNearestCluster(
                OVERWORLD, 0.5, 64.5, 0.5, List.of(portalFar, portalNear), 8).clusterKey());
        // At radius 5 the nether portal at 5.5 is dropped, which leaves the gateway.
        assertEquals("END_GATEWAY@2,64,0", PortalDetectionLogic.detectNearestCluster(
                OVERWORLD, 0.5, 64.5, 0.5, List.of(gatewayNear, portalFar), 5).clusterKey());
        // In the Nether a gateway classifies as NONE, so no cluster is found.
        assertEquals(PortalCluster.none(), PortalDetectionLogic.detectNearestCluster(
                PortalDetectionLogic.DIM_NETHER, 0.5, 64.5, 0.5, List.of(gatewayNear), 8));
    }
}
