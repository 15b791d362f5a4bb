// Stand-in for the host (Minecraft 1.20.1): the stack of transformation matrices that draws go through.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f()));
    }

    /** pushPose */
    public void m_85836_() { poses.addLast(new Pose(new Matrix4f(poses.getLast().pose))); }

    /** popPose: popping the last pose is an error, as pushes and pops must pair. */
    public void m_85849_() {
        if (poses.size() == 1) throw new IllegalStateException("popPose without a matching pushPose");
        poses.removeLast();
    }

    /** translate */
    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }

    /** translate */
    public void m_252880_(float x, float y, float z) { poses.getLast().pose.translate(x, y, z); }

    /** scale */
    public void m_85841_(float x, float y, float z) { poses.getLast().pose.scale(x, y, z); }

    /** mulPose */
    public void m_252781_(Quaternionf rotation) { poses.getLast().pose.rotate(rotation); }

    /** last */
    public Pose m_85850_() { return poses.getLast(); }

    /** The point (x, y, z) through the current matrix. */
    public Vector3f transform(float x, float y, float z) {
        return poses.getLast().pose.transformPosition(x, y, z, new Vector3f());
    }

    /** The direction (x, y, z) through the current matrix, without the translation. */
    public Vector3f transformDirection(float x, float y, float z) {
        return poses.getLast().pose.transformDirection(x, y, z, new Vector3f());
    }

    /**
     * Only the position matrix is kept; Minecraft's pose also holds a normal matrix that scale and
     * rotate update.
     */
    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        /** pose */
        public Matrix4f m_252922_() { return pose; }
    }
}
