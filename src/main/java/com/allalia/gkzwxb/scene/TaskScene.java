/*
 * Runs a chain of tasks: a stored task index picks one of eleven task kinds, or marks the chain
 * finished once it reaches 990. The constructor restores the index and the saved task group from
 * Prefs, and generates a new group with createTask when nothing is saved or parsing fails. Game
 * code sends events through the updateKind methods, which pass each one only to items of the
 * matching type. advance then checks whether the group is complete, moves to the next index and
 * writes both the group and the index back to Prefs. draw and onTouch both work in board
 * coordinates.
 */
package com.allalia.gkzwxb.scene;

import android.view.MotionEvent;

import com.mitevik.shooter.Prefs;
import com.mitevik.shooter.ShootingScene;
import com.allalia.gkzwxb.board.CountItem;
import com.allalia.gkzwxb.board.Group;
import com.allalia.gkzwxb.board.Item;
import com.allalia.gkzwxb.board.LabelItem;
import com.allalia.gkzwxb.board.SlotItem;
import com.allalia.gkzwxb.board.TokenItem;
import com.allalia.gkzwxb.hud.ScoreLabel;
import com.allalia.gkzwxb.effects2.SpriteBase;
import com.allalia.gkzwxb.effects2.StateSprite;
import com.allalia.gkzwxb.sprite2.Alignment;
import com.allalia.gkzwxb.sprite.textured.TexturedQuad;
import com.allalia.gkzwxb.text.node.TextLabel;
import com.allalia.gkzwxb.ui.screen.Strings;
import com.allalia.gkzwxb.wheel.PopupLabel;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class TaskScene extends CountedScene {
	private TextLabel endLabel;
	private TexturedQuad endBadge;
	private StateSprite closeButton;
	private ScoreLabel taskHud;
	/**
	 * Cached length of tasks, set only by loadTask. If the scene starts already finished, tasks
	 * stays null and this stays 0, so the updateKind loops run no iterations.
	 */
	private int taskCount;

	/**
	 * The items of currentTask; the updateKind methods scan this array.
	 */
	private Item[] tasks;

	private Group currentTask;
	private int taskIndex;
	private TexturedQuad board;
	/**
	 * Once true, draw shows the end label and badge instead of the task, and advance does nothing.
	 */
	private boolean allTasksDone;

	public TaskScene(ShootingScene parent, StateListener listener) {
		super(parent, 11, listener);

		endLabel = parent.createLabelNoText(3);
		endBadge = parent.getRegion(610);

		// A stored index below 0 is treated as 0; at 990 or above the scene is finished and gets
		// an empty group, so draw and onShow still have a non-null currentTask.
		taskIndex = Prefs.getInt(parent.getContext(), "TASK_INDEX", 0);
		if (taskIndex < 0) {
			taskIndex = 0;
		} else if (taskIndex >= 990) {
			taskIndex = 990;
			allTasksDone = true;
			currentTask = new Group(parent, 0, true,
					new Item[0]);
		}
		if (!allTasksDone) {
			String savedTask = Prefs.getString(parent.getContext(),
					"$SAVED_TASK");
			if (savedTask == null || savedTask.length() == 0) {
				loadTask(createTask());
			} else {
				try {
					// The saved value is the comma-joined list that advance builds from
					// Group.save; splitting it rebuilds that list for Group.load.
					String[] split = savedTask.split(",");
					ArrayList<String> list = new ArrayList<String>(
							split.length);
					for (int i = 0; i < split.length; i++) {
						list.add(split[i]);
					}
					Group group = new Group(parent);
					group.load(parent, list);
					loadTask(group);
				} catch (Exception e) {
					e.printStackTrace();
					loadTask(createTask());
				}
			}
		}

		board = parent.getRegion(609);
		closeButton = new StateSprite(parent.getTextureInfo(607), parent.getTextureInfo(608), 0);
		closeButton.setMargin(7);
		initWidgets(new StateSprite[] { closeButton });

		taskHud = new ScoreLabel(parent);

		ShootingScene.prepareLayout();
		ShootingScene.resetLayout();
		ShootingScene.drawCentered(board);

		closeButton.setPosition(190, 19);
	}

	/**
	 * Must run whenever currentTask changes so that tasks and taskCount match it; the updateKind
	 * methods read only the cached array.
	 */
	private void loadTask(Group group) {
		currentTask = group;
		tasks = group.getItems();
		taskCount = tasks.length;
	}

	// The task kind cycles every 11 levels; targets grow with the level, capped at 20x.
	private Group createTask() {
		ShootingScene parent = (ShootingScene) parentScene;
		int taskIndex = this.taskIndex;
		// Example: index 25 gives opcode 25 % 11 = 3 and multiplier 25 / 11 + 1 = 3, so case 3
		// builds a slot target of 120 and a group value of 300. From index 209 on, 209 / 11 + 1 =
		// 20, so the multiplier stops growing.
		int opcode = taskIndex % 11;
		int multiplier = Math.min(taskIndex / 11 + 1, 20);
		// Because taskIndex is kept at 0 or above, the opcode is always in 0..10 and one case
		// always assigns the group.
		Group group = null;
		switch (opcode) {
		case 0:
			SlotItem slotItem = new SlotItem(parent, 60 * multiplier, 4);
			group = new Group(parent, 1, false, new Item[] { slotItem });
			break;

		case 1:
			slotItem = new SlotItem(parent, 30 * multiplier, 0);
			group = new Group(parent, 100 * multiplier, true,
					new Item[] { slotItem });
			break;

		case 2:
			LabelItem kindOne = new LabelItem(parent, 2);
			SlotItem slot = new SlotItem(parent, 3 * multiplier, 7);
			group = new Group(parent, multiplier, false,
					new Item[] { kindOne, slot });
			break;

		case 3:
			slot = new SlotItem(parent, 40 * multiplier, 2);
			LabelItem label = new LabelItem(parent, 1);
			group = new Group(parent, 100 * multiplier, true,
					new Item[] { slot, label });
			break;

		case 4:
			label = new LabelItem(parent, 0);
			slot = new SlotItem(parent, 1 * multiplier, 9);
			group = new Group(parent, multiplier, false,
					new Item[] { label, slot });
			break;

		case 5:
			TokenItem token = new TokenItem(parent, (byte) 0);
			slot = new SlotItem(parent, 1 * multiplier, 11);
			group = new Group(parent, multiplier, false,
					new Item[] { token, slot });
			break;

		case 6:
			slot = new SlotItem(parent, 5 * multiplier, 5);
			SlotItem slot2 = new SlotItem(parent, multiplier * 10, 6);
			group = new Group(parent, 200 * multiplier, true,
					new Item[] { slot, slot2 });
			break;

		case 7:
			slot = new SlotItem(parent, 50 * multiplier, 1);
			CountItem countItem = new CountItem(parent,
					300 * multiplier);
			group = new Group(parent, multiplier, false,
					new Item[] { slot, countItem });
			break;

		case 8:
			slot = new SlotItem(parent, 30 * multiplier, 3);
			slot2 = new SlotItem(parent, 30 * multiplier, 8);
			group = new Group(parent, multiplier, false,
					new Item[] { slot, slot2 });
			break;

		case 9:
			slot = new SlotItem(parent, 2 * multiplier, 9);
			slot2 = new SlotItem(parent, 2 * multiplier, 11);
			group = new Group(parent,
					500 * multiplier - 1, true, new Item[] { slot, slot2 });
			break;

		case 10:
			slot = new SlotItem(parent, 10 * multiplier, 12);
			slot2 = new SlotItem(parent, 5 * multiplier, 10);
			group = new Group(parent, multiplier, false,
					new Item[] { slot, slot2 });
			break;
		}

		return group;
	}

	@Override
	public void draw(GL10 gl) {
		// The child is drawn before the board, so the board is drawn on top of it.
		if (child != null) {
			child.draw(gl);
		}
		// Everything up to glPopMatrix below is drawn in board space; keep the pop paired with
		// this transform.
		board.applyTransform(gl);
		board.drawContent(gl);
		closeButton.draw(gl);
		if (allTasksDone) {
			endLabel.draw(gl);
			endBadge.draw(gl);
		} else {
			currentTask.draw(gl);
			taskHud.draw(gl);
		}
		gl.glPopMatrix();
		tickFrame();
	}

	@Override
	public void onButtonClick(SpriteBase spriteBase) {
		ShootingScene shootingScene = (ShootingScene) parentScene;
		// closeButton is the only button added, so any click closes the scene.
		shootingScene.getPanel().enterPlayFromMenu();
	}

	@Override
	public void onShow() {
		super.onShow();
		ShootingScene shootingScene = (ShootingScene) parentScene;
		shootingScene.releaseTextures();
		// Items are laid out before the group is placed so that placeAt works with the group's
		// final size; the HUD is refreshed from the same group.
		currentTask.layoutItems();
		Alignment.placeAt(currentTask, 0, 1, 159, 188);
		taskHud.update(currentTask);
		Alignment.placeAt(taskHud, 1, .5f, 473, 92);
		// The end label is pinned with the same top-left pivot and position as the task group, so
		// it takes the group's place.
		if (allTasksDone) {
			endLabel.setText(Strings.getString(14));
			endLabel.setPivot(0, 1);
			endLabel.setPosition(159, 188);
			endBadge.setPosition(375, 36);
		}
	}

	@Override
	public boolean onTouch(float x, float y, MotionEvent event) {
		// Touches are mapped into board space, where the buttons are positioned.
		x = board.toLocalX(x);
		y = board.toLocalY(y);
		return super.onTouch(x, y, event);
	}

	/**
	 * Returns true only on the call where the group, changed since the last check, first reports
	 * all items complete. Checking only when the dirty flag is set avoids evaluating completion
	 * every frame. On completion it activates the group, hands it to the popup, moves on to the
	 * next task and saves the progress.
	 */
	public boolean advance(PopupLabel popupLabel) {
		ShootingScene shootingScene = (ShootingScene) parentScene;
		boolean done = false;

		if (!allTasksDone && currentTask.isDirty()) {
			currentTask.clearDirty();
			done = currentTask.allComplete();
			if (done) {
				currentTask.activate(shootingScene);
				popupLabel.setGroup(currentTask);

				// The index change, the group swap and the save happen under one lock, so the
				// stored index and group stay consistent with each other.
				synchronized (this) {
					int nextIndex = taskIndex + 1;
					// At 990 the completed group stays current and is still saved, but the
					// constructor ignores any saved group once the index is 990.
					if (nextIndex >= 990) {
						taskIndex = 990;
						allTasksDone = true;
					} else {
						taskIndex = nextIndex;
						loadTask(createTask());
					}

					synchronized (this) {
						if (currentTask != null) {
							// The comma join here must match the split in the constructor. An
							// empty list is stored as null, which the constructor treats as
							// nothing saved.
							ArrayList<String> list = new ArrayList<String>();
							currentTask.save(list);
							int i;
							int size = list.size();
							if (size > 0) {
								StringBuffer buffer = new StringBuffer();
								buffer.append(list.get(0));
								for (i = 1; i < size; i++) {
									buffer.append(',');
									buffer.append(list.get(i));
								}
								Prefs.putString(shootingScene.getContext(),
										"$SAVED_TASK",
										buffer.toString());
							} else {
								Prefs.putString(shootingScene.getContext(),
										"$SAVED_TASK", null);
							}
							// The index is written after the group, so both values describe the
							// same task.
							Prefs.putInt(shootingScene.getContext(),
									"TASK_INDEX", taskIndex);
						}
					}
				}
			}
		}
		return done;
	}

	/**
	 * Passes the action only to items of type 0, through onSelect; items of other types never see
	 * it.
	 */
	public void updateKindZero(int action) {
		for (int i = 0; i < taskCount; i++) {
			if (tasks[i].getType() == 0) {
				tasks[i].onSelect(action);
			}
		}
	}

	/**
	 * Adds the amount to the count of every type 1 item.
	 */
	public void updateKindOne(int action) {
		for (int i = 0; i < taskCount; i++) {
			if (tasks[i].getType() == 1) {
				tasks[i].addCount(action);
			}
		}
	}

	/**
	 * Passes the action to every type 2 item, through onTap.
	 */
	public void updateKindTwo(int action) {
		for (int i = 0; i < taskCount; i++) {
			if (tasks[i].getType() == 2) {
				tasks[i].onTap(action);
			}
		}
	}

	/**
	 * Calls onActivate on every type 5 item; it takes no argument.
	 */
	public void updateKindFive() {
		for (int i = 0; i < taskCount; i++) {
			if (tasks[i].getType() == 5) {
				tasks[i].onActivate();
			}
		}
	}
}
