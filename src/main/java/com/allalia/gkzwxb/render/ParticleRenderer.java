/*
 * Draws up to 196 short-lived square sprites as one triangle batch. emit fills the next free slot
 * with a start point, velocity and size. update ages every live particle by the scene's time
 * scale, writes six vertices per live particle into the vertex buffer, and compacts expired ones
 * to the back. draw then submits those vertices with the shared texture coordinates. update must
 * run before draw, because drawCount and the vertex buffer are only set there.
 */
package com.allalia.gkzwxb.render;

import android.util.FloatMath;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.q.Scene;
import com.allalia.gkzwxb.q.SceneComponent;
import com.allalia.gkzwxb.sprite2.TexturedNode;
import com.allalia.gkzwxb.texture.Sprite;
import com.allalia.gkzwxb.texture.vertex.QuadBatch;
import com.allalia.gkzwxb.texture.vertex.QuadEncoder;
import com.allalia.gkzwxb.util.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

public final class ParticleRenderer extends TexturedNode implements SceneComponent {
    /**
     * Half-diagonal of a 26-unit square, 13·√2 ≈ 18.38, so a particle at size 1 spans 26 units per
     * side.
     */
    private static final float particleSize;
    /**
     * Six vertices of x, y and z; the z slots are never written and stay 0.
     */
    private static final float[] quadVertices;
    /**
     * Shared 72-byte scratch: it holds 48 bytes of UVs in the constructor, then one particle's 18
     * floats on each pass of update.
     */
    private static final byte[] vertexBytes;
    private int drawCount = 0;
    private int particleCount = 0;
    private Particle[] particles = new Particle[196];

    static {
        float sqrt = FloatMath.sqrt(2.0f);
        particleSize = 26.0f * (0.5f * sqrt);
        quadVertices = new float[18];
        vertexBytes = new byte[72];
    }

    public ParticleRenderer(Sprite sprite) {
        for (int i = 0; i < 196; i++) {
            this.particles[i] = new Particle(this, (byte) 0);
        }
        this.texture = sprite;
        // The UV buffer is 196 slots times 48 bytes (six vertices of two floats), and the position
        // buffer 196 times 72 bytes (six vertices of three floats).
        this.texCoords = ByteUtils.allocateNativeBuffer(9408);
        this.vertices = ByteUtils.allocateNativeBuffer(14112);
        float mapX = sprite.mapX(0.0f);
        float mapY = sprite.mapY(0.0f);
        float mapX2 = sprite.mapX(sprite.width);
        float mapY2 = sprite.mapY(sprite.height);
        QuadBatch quadBatch = QuadEncoder.quadBatch;
        quadBatch.reset();
        quadBatch.addQuad(mapX, mapY, mapX2, mapY2);
        quadBatch.copyUvQuadTo(vertexBytes, 0);
        // every particle uses the same texture coordinates
        for (int i = 0; i < 196; i++) {
            this.texCoords.put(vertexBytes, 0, 48);
        }
        // Rewinding lets GL read the 196 copies from the first byte.
        this.texCoords.position(0);
    }

    @Override // com.allalia.gkzwxb.q.SceneComponent
    public final void step(Scene scene) {
        update((ShootingScene) scene);
    }

    @Override
    public final void draw(GL10 gl10) {
        if (this.drawCount > 0) {
            this.texture.draw(gl10);
            gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoords);
            gl10.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertices);
            // drawCount counts vertices, six per live particle, which matches the packed bytes
            // that update writes.
            gl10.glDrawArrays(GL10.GL_TRIANGLES, 0, this.drawCount);
        }
    }

    public final void emit(float x, float y, float dirX, float dirY, float distance, float size) {
        // When all 196 slots are live the new particle is dropped without notice; isFull lets
        // callers check first.
        if (this.particleCount < 196) {
            Particle particle = this.particles[this.particleCount];
            // A slot holding an expired particle (age at least 22) is reused as it is. Any other
            // slot, including the ones the constructor filled, is replaced with a new object.
            if (particle == null || particle.age < 22.0f) {
                this.particles[this.particleCount] = new Particle(this, (byte) 0);
            }
            Particle added = this.particles[this.particleCount];
            added.age = 0.0f;
            added.startX = x;
            added.startY = y;
            // Speed is spread over the 22-unit life so the particle covers the whole distance: a
            // distance of 44 gives 2 per unit of age.
            float speed = distance / 22.0f;
            added.velX = dirX * speed;
            added.velY = speed * dirY;
            added.angle = 0.785f;
            added.angularSpeed = 0.0f;
            added.size = size;
            // Dividing by 13.596, which is 22 - 8.404, makes the size reach about 0.1 exactly when
            // the life ends.
            added.sizeDecay = (size - 0.1f) / 13.596f;
            this.particleCount++;
        }
    }

    public final boolean isFull() {
        return this.particleCount >= 196;
    }

    public final void update(ShootingScene shootingScene) {
        boolean expired;
        float radius;
        this.vertices.position(0);
        float delta = shootingScene.getTimeScale();
        int vertexCount = 0;
        for (int index = 0; index < this.particleCount; index++) {
            Particle particle = this.particles[index];
            if (particle != null) {
                ByteBuffer byteBuffer = this.vertices;
                particle.age += delta;
                // Expired particles write no bytes, so the buffer stays packed with live quads
                // only.
                if (particle.age >= 22.0f) {
                    expired = true;
                } else {
                    float centerX = particle.startX + (particle.velX * particle.age);
                    float centerY = particle.startY + (particle.velY * particle.age);
                    float angle = particle.angle + (particle.angularSpeed * particle.age);
                    // grows until 8.404, then shrinks
                    if (particle.age < 8.404f) {
                        // At age 0 the factor is size - 1.618·8.404·sizeDecay, and 1.618·8.404 ≈
                        // 13.598, so it starts near 0.1 and reaches size at 8.404. At age 22 the
                        // other branch gives size - 13.596·sizeDecay = 0.1.
                        radius = (particle.size - (1.618f * ((8.404f - particle.age) * particle.sizeDecay))) * particleSize;
                    } else {
                        radius = (particle.size - ((particle.age - 8.404f) * particle.sizeDecay)) * particleSize;
                    }
                    float cos = FloatMath.cos(angle) * radius;
                    float sin = FloatMath.sin(angle) * radius;
                    // two triangles of the rotated quad
                    quadVertices[0] = centerX + cos;
                    quadVertices[1] = centerY + sin;
                    quadVertices[3] = centerX - sin;
                    quadVertices[4] = centerY + cos;
                    quadVertices[6] = centerX + sin;
                    quadVertices[7] = centerY - cos;
                    quadVertices[9] = quadVertices[3];
                    quadVertices[10] = quadVertices[4];
                    quadVertices[12] = centerX - cos;
                    quadVertices[13] = centerY - sin;
                    quadVertices[15] = quadVertices[6];
                    quadVertices[16] = quadVertices[7];
                    float[] coords = quadVertices;
                    byte[] bytes = vertexBytes;
                    int offset = 0;
                    // The floats are laid out byte by byte in the platform's native order, as GL
                    // expects for client arrays.
                    if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
                        for (int k = 0; k < 18; k++) {
                            ByteUtils.writeIntBigEndian(Float.floatToIntBits(coords[k]), bytes, offset);
                            offset += 4;
                        }
                    } else {
                        for (int k = 0; k < 18; k++) {
                            ByteUtils.writeIntLittleEndian(Float.floatToIntBits(coords[k]), bytes, offset);
                            offset += 4;
                        }
                    }
                    byteBuffer.put(vertexBytes);
                    expired = false;
                }
                if (expired) {
                    // move the expired particle to the end for reuse
                    if ((196 - index) - 1 > 0) {
                        // Shifting all later slots, not only the live ones, keeps the live
                        // particles in order and parks the expired object at slot 195 for emit to
                        // reuse. index-- makes the loop examine the particle that moved into this
                        // slot.
                        System.arraycopy(this.particles, index + 1, this.particles, index, 196 - index - 1);
                        this.particles[195] = particle;
                    }
                    this.particleCount--;
                    index--;
                } else {
                    vertexCount += 6;
                }
            }
        }
        this.drawCount = vertexCount;
        // Rewound so that draw hands GL the buffer from its first vertex.
        this.vertices.position(0);
    }

    /** One smoke particle: its start, velocity and age in 50-ms units, spin and size. */
    private static final class Particle {
        float age, startX, startY, velX, velY, angle, angularSpeed, size, sizeDecay;

        Particle(ParticleRenderer owner, byte unused) {
        }
    }
}
