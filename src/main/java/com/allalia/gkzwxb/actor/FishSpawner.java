/*
 * Builds a fixed table of 13 fish species from hard-coded numbers and consecutive scene textures,
 * then hands out pooled actors configured with one of them. initSpecies runs once from the
 * constructor; the weights it fills drive pickSpeciesIndex, whose result can be passed to
 * spawnFish or getSpecies. Four pools, each holding a back reference to this spawner, supply
 * collision resolvers and three kinds of actor. Which actor pool serves a request depends only on
 * the species index, and every actor leaves with its species config already set.
 */
package com.allalia.gkzwxb.actor;

import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.geometry.Rectangle;
import com.allalia.gkzwxb.texture.vertex.MatrixStack;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.scene.StatsCounter;
import com.allalia.gkzwxb.util.RandomUtils;

import java.util.ArrayList;

public final class FishSpawner {
   private a.a.a.a.a.ItemPool resolverPool;
   private a.a.a.a.a.ItemPool singleActorPool;
   private a.a.a.a.a.ItemPool randomActorPool;
   private a.a.a.a.a.ItemPool cyclicActorPool;
   /**
    * species and weights both have 13 slots addressed by species index; totalWeight is the sum of
    * weights and scales the random draw in pickSpeciesIndex.
    */
   private FishSpecies[] species;
   private float[] weights;
   private float totalWeight;

   public FishSpawner(ShootingScene scene) {
      // Only the pools are created here; initSpecies then fills every species slot, so the spawner
      // is fully usable once the constructor returns.
      this.singleActorPool = new SingleActorPool(this);
      this.cyclicActorPool = new CyclicActorPool(this);
      this.randomActorPool = new RandomActorPool(this);
      this.resolverPool = new CollisionResolverPool(this);
      this.initSpecies(scene);
   }

   private void initSpecies(ShootingScene scene) {
      // Slots are filled in a non-sequential order (0, 1, 2, 6, 7, 5, 9, 4, 8, 3, 11, 10, 12); all
      // 13 must be set before the loops below dereference each entry.
      this.species = new FishSpecies[13];
      this.weights = new float[13];
      // One matrix and one frame list are reused for every species: setupTransform resets the
      // matrix before each species' frames are loaded, and frames is cleared after each Path is
      // built, which leaves the Path intact because its constructor copies the list into its own
      // array.
      MatrixStack matrix = new MatrixStack();
      ArrayList frames = new ArrayList();
      FishSpecies fish = new FishSpecies(0.8F);
      this.species[0] = fish;
      fish.setScale(0.75F, 0.95F);
      fish.setHitbox(new Rectangle(77.0F, 29.0F, 54.0F, 14.5F));
      // translateOnly form: the matrix stays unscaled and the offset is pre-scaled, giving (0.8 *
      // -178, 0.8 * -130.5) = (-142.4, -104.4).
      setupTransform(matrix, 0.8F, -178.0F, -130.5F, true);
      // Textures first to first+count-1 become quads; here 12 consecutive textures form the first
      // path and the next 6 form the second.
      loadFrames(scene, 681, 12, matrix, frames);
      Path path = new Path(frames);
      frames.clear();
      fish.paths[0] = path;
      loadFrames(scene, 693, 6, matrix, frames);
      path = new Path(frames);
      frames.clear();
      fish.paths[1] = path;
      // rect is stored unscaled; FishSpecies scales only the left edge, and only when it is read
      // through getRectLeft.
      fish.setRect(54.0F, 14.5F, 23.0F, 14.5F);
      fish.setPhase(56.0F);
      fish.setPosition(77.0F, 29.0F);
      fish.score = 7;
      fish.bodyRadius = 4.3F;
      fish.name = "小丑鱼";
      fish.value = 315.0F;
      fish.weight = 25.0F;
      fish.hits = 10;
      fish.tier = 0;
      // setSize multiplies by the scale given to the constructor, so 138.6 by 37.7 is stored as
      // about 110.9 by 30.2.
      fish.setSize(138.59999F, 37.699997F);
      fish = new FishSpecies(0.52F);
      this.species[1] = fish;
      fish.setScale(0.7F, 0.9F);
      fish.setHitbox(new Rectangle(122.0F, 33.0F, 67.0F, 16.5F));
      setupTransform(matrix, 0.52F, -194.0F, -132.5F, true);
      loadFrames(scene, 314, 12, matrix, frames);
      path = new Path(frames);
      frames.clear();
      fish.paths[0] = path;
      loadFrames(scene, 326, 6, matrix, frames);
      path = new Path(frames);
      frames.clear();
      fish.paths[1] = path;
      fish.setRect(67.0F, 16.5F, 55.0F, 16.5F);
      fish.score = 10;
      fish.bodyRadius = 4.4F;
      fish.name = "蓝白条纹鱼";
      fish.value = 450.0F;
      fish.weight = 20.0F;
      fish.hits = 10;
      fish.tier = 0;
      fish.setSize(219.59999F, 99.0F);
      fish.setPhase(69.0F);
      fish.setPosition(122.0F, 33.0F);
      fish = new FishSpecies(0.57F);
      this.species[2] = fish;
      fish.setScale(0.62F, 0.82F);
      fish.setHitbox(new Rectangle(99.0F, 33.0F, 67.0F, 16.5F));
      setupTransform(matrix, 0.57F, -169.0F, -129.5F, true);
      loadFrames(scene, 332, 12, matrix, frames);
      path = new Path(frames);
      frames.clear();
      fish.paths[0] = path;
      loadFrames(scene, 344, 6, matrix, frames);
      path = new Path(frames);
      frames.clear();
      fish.paths[1] = path;
      fish.setRect(67.0F, 16.5F, 32.0F, 16.5F);
      fish.score = 4;
      fish.bodyRadius = 5.4F;
      fish.name = "蓝色鱼";
      fish.value = 180.0F;
      fish.weight = 20.0F;
      fish.hits = 10;
      fish.tier = 0;
      fish.setSize(178.2F, 42.899998F);
      fish.setPhase(69.0F);
      fish.setPosition(99.0F, 33.0F);
      fish = new FishSpecies(0.58F);
      this.species[6] = fish;
      fish.setScale(0.5F, 0.35F);
      fish.setHitbox(new Rectangle(83.0F, 71.0F, 55.0F, 35.5F));
      setupTransform(matrix, 0.58F, -180.0F, -130.5F, true);
      loadFrames(scene, 559, 12, matrix, frames);
      // One length per frame just loaded; the array needs at least as many entries as frames.
      // These 12 sum to about 12, so the path's total length matches an unweighted 12-frame path
      // while individual frames take uneven shares.
      float[] frameWeights = new float[]{1.0053476F, 1.0053476F, 1.0481284F, 0.8128342F, 0.7058824F, 0.5561497F, 0.7486631F, 1.197861F, 1.262032F, 1.2834225F, 1.197861F, 1.1764706F};
      path = new Path(frames, frameWeights);
      fish.paths[0] = path;
      frames.clear();
      loadFrames(scene, 571, 6, matrix, frames);
      path = new Path(frames);
      frames.clear();
      fish.paths[1] = path;
      fish.setRect(55.0F, 35.5F, 28.0F, 35.5F);
      fish.setPhase(65.5F);
      fish.setPosition(83.0F, 71.0F);
      fish.score = 30;
      fish.bodyRadius = 2.6F;
      fish.name = "水母";
      fish.value = 1200.0F;
      fish.weight = 4.0F;
      fish.hits = 4;
      fish.tier = 9;
      fish = new FishSpecies(0.7F);
      this.species[7] = fish;
      fish.setScale(0.3F, 0.35F);
      fish.setHitbox(new Rectangle(144.0F, 76.0F, 117.0F, 38.0F));
      setupTransform(matrix, 0.7F, -181.0F, -130.0F, true);
      loadFrames(scene, 577, 12, matrix, frames);
      frameWeights = new float[]{1.4089068F, 1.0688258F, 0.92307687F, 0.92307687F, 0.8016194F, 0.7287449F, 0.58299595F, 0.6801619F, 1.1174089F, 1.0931174F, 1.3117409F, 1.3603238F};
      path = new Path(frames, frameWeights);
      fish.paths[0] = path;
      frames.clear();
      loadFrames(scene, 589, 6, matrix, frames);
      path = new Path(frames);
      fish.paths[1] = path;
      frames.clear();
      fish.setRect(117.0F, 38.0F, 27.0F, 38.0F);
      fish.setPhase(123.0F);
      fish.setPosition(144.0F, 76.0F);
      fish.score = 50;
      fish.bodyRadius = 5.2F;
      fish.name = "水母长须";
      fish.value = 2000.0F;
      fish.weight = 3.0F;
      fish.hits = 4;
      fish.tier = 9;
      // The second argument sizes paths to 3 instead of the default 2, making room for the extra
      // path built below.
      fish = new FishSpecies(0.93F, 3);
      this.species[5] = fish;
      fish.setScale(0.23F, 0.95F);
      fish.setHitbox(new Rectangle(107.0F, 132.0F, 51.0F, 66.0F));
      setupTransform(matrix, 0.93F, -174.0F, -113.0F, true);
      loadFrames(scene, 248, 12, matrix, frames);
      frameWeights = new float[]{0.6642599F, 0.8375451F, 0.93862814F, 1.2418772F, 1.5162455F, 1.6173285F, 1.4873646F, 0.9097473F, 0.77978337F, 0.6209386F, 0.6642599F, 0.72202164F};
      path = new Path(frames, frameWeights);
      frames.clear();
      fish.paths[0] = path;
      loadFrames(scene, 260, 6, matrix, frames);
      path = new Path(frames);
      frames.clear();
      fish.paths[1] = path;
      // The third path concatenates 6 quads from 248 and 9 from 239, giving 15 quads that match
      // the 15 weights that follow.
      loadFrames(scene, 248, 6, matrix, frames);
      loadFrames(scene, 239, 9, matrix, frames);
      frameWeights = new float[]{0.77978337F, 0.8375451F, 0.93862814F, 1.2418772F, 1.5162455F, 1.6173285F, 1.4873646F, 0.8953069F, 0.80866426F, 0.99638987F, 0.93862814F, 0.8953069F, 1.0108303F, 0.8808664F, 0.79422385F};
      path = new Path(frames, frameWeights);
      frames.clear();
      fish.paths[2] = path;
      fish.setRect(51.0F, 66.0F, 56.0F, 66.0F);
      fish.score = 40;
      fish.bodyRadius = 10.0F;
      fish.name = "海龟";
      fish.value = 1600.0F;
      fish.weight = 5.0F;
      fish.hits = 2;
      fish.tier = 4;
      fish.setPhase(86.0F);
      fish.setPosition(107.0F, 132.0F);
      fish = new FishSpecies(1.05F, 3);
      this.species[9] = fish;
      fish.setScale(0.7F, 0.3F);
      fish.setHitbox(new Rectangle(143.0F, 44.0F, 86.0F, 22.0F));
      // Four-argument form scales the matrix itself by 1.05 and translates by the raw offset.
      setupTransform(matrix, 1.05F, -179.0F, -132.0F);
      loadFrames(scene, 38, 16, matrix, frames);
      path = new Path(frames);
      frames.clear();
      fish.paths[0] = path;
      // Slots 0 and 2 hold the same Path object, so both refer to one set of segments.
      fish.paths[2] = path;
      // The second path is 7 + 1 + 7 = 15 quads taken from three separate texture runs.
      loadFrames(scene, 31, 7, matrix, frames);
      loadFrames(scene, 61, 1, matrix, frames);
      loadFrames(scene, 54, 7, matrix, frames);
      path = new Path(frames);
      frames.clear();
      fish.paths[1] = path;
      fish.setRect(86.0F, 22.0F, 57.0F, 22.0F);
      fish.score = 150;
      fish.bodyRadius = 6.0F;
      fish.name = "美人鱼";
      fish.bonus = true;
      // No weight is assigned, so it stays 0 and adds nothing to totalWeight; the same holds for
      // species 10, 11 and 12.
      fish.value = 10000.0F;
      fish.hits = 2;
      fish.tier = 1;
      fish.setPhase(88.0F);
      fish.setPosition(143.0F, 44.0F);
      fish = new FishSpecies(0.45F);
      this.species[4] = fish;
      fish.setScale(0.65F, 0.85F);
      fish.setHitbox(new Rectangle(103.0F, 42.0F, 72.0F, 21.0F));
      setupTransform(matrix, 0.45F, -185.0F, -130.0F, true);
      loadFrames(scene, 266, 12, matrix, frames);
      path = new Path(frames);
      frames.clear();
      fish.paths[0] = path;
      loadFrames(scene, 278, 6, matrix, frames);
      path = new Path(frames);
      frames.clear();
      fish.paths[1] = path;
      fish.setRect(72.0F, 21.0F, 31.0F, 21.0F);
      fish.score = 1;
      fish.bodyRadius = 7.5F;
      fish.name = "黄色鱼";
      fish.value = 45.0F;
      fish.weight = 25.0F;
      fish.hits = 15;
      fish.tier = 0;
      fish.setSize(185.4F, 54.6F);
      fish.setPhase(75.0F);
      fish.setPosition(103.0F, 42.0F);
      fish = new FishSpecies(0.3F);
      this.species[8] = fish;
      fish.setScale(0.5F, 0.95F);
      fish.setHitbox(new Rectangle(190.0F, 58.0F, 138.0F, 29.0F));
      setupTransform(matrix, 0.5F, -208.0F, -121.0F);
      loadFrames(scene, 663, 12, matrix, frames);
      path = new Path(frames);
      frames.clear();
      fish.paths[0] = path;
      loadFrames(scene, 675, 6, matrix, frames);
      path = new Path(frames);
      frames.clear();
      fish.paths[1] = path;
      fish.setRect(138.0F, 29.0F, 52.0F, 29.0F);
      fish.setPhase(141.7F);
      fish.setPosition(190.0F, 58.0F);
      fish.score = 15;
      fish.bodyRadius = 9.5F;
      fish.name = "乌贼";
      fish.value = 600.0F;
      fish.weight = 10.0F;
      fish.hits = 4;
      fish.tier = 8;
      fish = new FishSpecies(0.65F);
      this.species[3] = fish;
      fish.setScale(0.55F, 0.75F);
      fish.setHitbox(new Rectangle(133.0F, 54.0F, 95.0F, 27.0F));
      setupTransform(matrix, 0.65F, -167.0F, -148.0F, true);
      loadFrames(scene, 3, 12, matrix, frames);
      path = new Path(frames);
      frames.clear();
      fish.paths[0] = path;
      loadFrames(scene, 15, 6, matrix, frames);
      path = new Path(frames);
      frames.clear();
      fish.paths[1] = path;
      fish.setRect(95.0F, 27.0F, 38.0F, 27.0F);
      fish.score = 20;
      fish.bodyRadius = 4.0F;
      fish.name = "鮟鱇鱼";
      fish.value = 800.0F;
      fish.weight = 8.0F;
      fish.hits = 3;
      fish.tier = 5;
      fish.setPhase(98.0F);
      fish.setPosition(133.0F, 54.0F);
      fish = new FishSpecies(1.3F);
      this.species[11] = fish;
      fish.setScale(0.3F, 0.3F);
      fish.setHitbox(new Rectangle(193.0F, 68.0F, 132.0F, 34.0F));
      setupTransform(matrix, 1.3F, -196.0F, -132.0F);
      loadFrames(scene, 284, 12, matrix, frames);
      path = new Path(frames);
      frames.clear();
      fish.paths[0] = path;
      loadFrames(scene, 296, 6, matrix, frames);
      path = new Path(frames);
      frames.clear();
      fish.paths[1] = path;
      fish.setRect(132.0F, 34.0F, 61.0F, 34.0F);
      fish.score = 120;
      fish.bodyRadius = 12.0F;
      fish.name = "虎头鲨";
      fish.bonus = true;
      fish.value = 7500.0F;
      fish.hits = 2;
      fish.tier = 3;
      fish.setPhase(136.0F);
      fish.setPosition(193.0F, 68.0F);
      fish = new FishSpecies(1.3F);
      this.species[10] = fish;
      fish.setScale(0.3F, 0.35F);
      fish.setHitbox(new Rectangle(181.0F, 70.0F, 124.0F, 35.0F));
      setupTransform(matrix, 1.3F, -188.0F, -133.0F);
      loadFrames(scene, 125, 12, matrix, frames);
      path = new Path(frames);
      frames.clear();
      fish.paths[0] = path;
      loadFrames(scene, 137, 6, matrix, frames);
      path = new Path(frames);
      frames.clear();
      fish.paths[1] = path;
      fish.setRect(124.0F, 35.0F, 57.0F, 35.0F);
      fish.score = 100;
      // The depth table after the loop overwrites this with 50.
      fish.depth = -50.0F;
      fish.bodyRadius = 12.0F;
      fish.name = "大白鲨";
      fish.bonus = true;
      fish.value = 5000.0F;
      fish.hits = 2;
      fish.tier = 3;
      fish.setPhase(129.0F);
      fish.setPosition(181.0F, 70.0F);
      fish = new FishSpecies(1.2F);
      this.species[12] = fish;
      fish.setScale(0.28F, 0.39F);
      fish.setHitbox(new Rectangle(68.0F, 127.0F, 31.0F, 63.5F));
      setupTransform(matrix, 1.2F, -181.0F, -133.5F);
      // Species 12 uses FrameSequence, which the assignment into paths shows is a Path subtype; 12
      // + 12 quads form the first sequence and 6 + 6 the second.
      loadFrames(scene, 717, 12, matrix, frames);
      loadFrames(scene, 699, 12, matrix, frames);
      FrameSequence sequence = new FrameSequence(frames);
      frames.clear();
      fish.paths[0] = sequence;
      loadFrames(scene, 729, 6, matrix, frames);
      loadFrames(scene, 711, 6, matrix, frames);
      sequence = new FrameSequence(frames);
      frames.clear();
      fish.paths[1] = sequence;
      fish.setRect(31.0F, 63.5F, 37.0F, 63.5F);
      fish.score = 60;
      fish.bodyRadius = 14.0F;
      fish.name = "鳐鱼";
      fish.value = 2500.0F;
      fish.hits = 2;
      fish.tier = 3;
      fish.setPhase(73.0F);
      fish.setPosition(68.0F, 127.0F);
      // Reset before summing so the total reflects only the weights counted in the loop.
      this.totalWeight = 0.0F;

      int i;
      for(i = 0; i < 13; ++i) {
         this.species[i].index = i;
         // Species that StatsCounter reports as special get weight 0, so they add nothing to
         // totalWeight and are in effect skipped by pickSpeciesIndex.
         if(StatsCounter.isSpecial(i)) {
            this.weights[i] = 0.0F;
         } else {
            this.weights[i] = this.species[i].weight;
            this.totalWeight += this.species[i].weight;
         }

         // large covers indices 0 to 4; shallow, via isShallow, also covers 5 and 8.
         this.species[i].large = i < 5;
         this.species[i].shallow = isShallow(i);
      }

      // Depths for ten species; 6, 7 and 8 keep the float default 0.
      this.species[12].depth = -100.0F;
      this.species[1].depth = -90.0F;
      this.species[5].depth = -80.0F;
      this.species[2].depth = -70.0F;
      this.species[3].depth = -60.0F;
      this.species[11].depth = -50.0F;
      this.species[4].depth = 10.0F;
      this.species[0].depth = 20.0F;
      this.species[10].depth = 50.0F;
      this.species[9].depth = 60.0F;

      for(i = 0; i < 13; ++i) {
         // Every species starts at 50; the ORs below give 50 | 13 = 63 for species 0, 1, 2 and 4,
         // and 50 | 8 = 58 for species 3.
         this.species[i].flags = 50;
      }

      this.species[0].addFlag(13);
      this.species[1].addFlag(13);
      this.species[2].addFlag(13);
      this.species[4].addFlag(13);
      this.species[3].addFlag(8);
   }

   /**
    * Appends without clearing, so back-to-back calls concatenate into one list; the caller clears
    * it after each Path is built.
    */
   private static void loadFrames(ShootingScene scene, int first, int count, MatrixStack matrix, ArrayList frames) {
      for(int i = 0; i < count; ++i) {
         frames.add(new TexturedQuad(scene.getTextureInfo(first + i), matrix));
      }

   }

   /**
    * Delegates with translateOnly false: the matrix is scaled, so the offset is applied in scaled
    * space.
    */
   private static void setupTransform(MatrixStack matrix, float scale, float x, float y) {
      setupTransform(matrix, scale, x, y, false);
   }

   // With translateOnly the offset is pre-scaled instead of scaling the matrix.
   private static void setupTransform(MatrixStack matrix, float scale, float x, float y, boolean translateOnly) {
      // Reset first so transforms from the previous species do not accumulate.
      matrix.reset();
      if(translateOnly) {
         matrix.translate(scale * x, scale * y);
      } else {
         matrix.scale(scale);
         matrix.translate(x, y);
      }

   }

   /**
    * True for indices 0 to 5 and 8.
    */
   public static boolean isShallow(int index) {
      return index < 5 || index == 8 || index == 5;
   }

   /**
    * The resolver pool's newItem creates CollisionResolver instances, so the cast holds for the
    * items it creates.
    */
   public final CollisionResolver obtainResolver() {
      return (CollisionResolver)this.resolverPool.take();
   }

   // Weighted random pick over the species weights; falls back to index 5.
   public final int pickSpeciesIndex() {
      float random = RandomUtils.randomUnit();
      // Example: with totalWeight 120 and random 0.3, remaining starts at 36; index 0 (weight 25)
      // leaves 11, which fits index 1 (weight 20), so 1 is returned.
      float remaining = this.totalWeight * random;
      int i = 0;

      while(true) {
         // Reached when no weight absorbed the remainder after all 13 entries; index 5 is then
         // returned.
         if(i >= 13) {
            i = 5;
            break;
         }

         // A zero weight only matches if remaining has dropped to exactly 0 or below, so
         // zero-weight entries are passed over for any positive remainder.
         if(remaining <= this.weights[i]) {
            break;
         }

         remaining -= this.weights[i];
         ++i;
      }

      return i;
   }

   public final Actor spawnFish(int index) {
      // index must be 0 to 12; anything else throws here, before any pool is touched.
      FishSpecies config = this.species[index];
      Object actor;
      switch(index) {
      // Index 5 takes from the RandomActor pool, 9 from the CyclicActor pool, and every other
      // index from the SingleActor pool.
      case 5:
         actor = (Actor)this.randomActorPool.take();
         break;
      case 9:
         actor = (Actor)this.cyclicActorPool.take();
         break;
      default:
         actor = (Actor)this.singleActorPool.take();
      }

      ((Actor)actor).setConfig(config);
      ((Actor)actor).endMotion();
      return (Actor)actor;
   }

   public final FishSpecies getSpecies(int index) {
      return this.species[index];
   }
}
