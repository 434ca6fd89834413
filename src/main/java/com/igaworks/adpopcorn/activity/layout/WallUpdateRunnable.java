/*
 * Applies the result of a wall load to the layout, branching on its action code, after first
 * marking the wall loaded. The display branch sets event-button visibility and corners, refreshes
 * the list, saves the wall state and advances currentPage. The new-page branch starts a
 * PageLoadTask from that saved state. Refresh and reload failures set isLoadFailed and report the
 * error in a way that depends on the page.
 */
package com.igaworks.adpopcorn.activity.layout;

import android.os.Handler;
import android.view.View;
import com.igaworks.adpopcorn.activity.manager.WallStateManager;
import com.igaworks.adpopcorn.cores.task.PageLoadTask;

class WallUpdateRunnable implements Runnable {

	final ApOfferWallLayout wallLayout;
	
	/**
	 * One of the four action constants at the bottom; any other value only dismisses the progress
	 * dialog.
	 */
	private final int action;
	private final int variant;
	
	WallUpdateRunnable(ApOfferWallLayout wallLayout, int action, int variant) {
		this.wallLayout = wallLayout;
		this.action = action;
		this.variant = variant;
	}
	
	@Override
	public void run() {
		
		wallLayout.isWallLoaded = true;

		if (action == DISPLAY_WALL) {
			// buttonCount counts only the picture and nickname buttons, not the login button.
			int buttonCount = 0;
			// eventButtonState counts down as buttons are hidden: 3 with login shown, 2 after
			// login is hidden, 1 if picture is also hidden, 0 if nickname is too. A shown button
			// stops the countdown; for example, login hidden, picture shown and nickname hidden
			// leaves it at 2.
			wallLayout.eventButtonState = 3;

			// Login button exists: show, or hide
			if (wallLayout.wallManager != null && wallLayout.wallManager.hasLoginButton()) {
				wallLayout.loginButton.setVisibility(View.VISIBLE);
			} else {
				wallLayout.loginButton.setVisibility(View.GONE);
				wallLayout.eventButtonState = 2;
			}

			// Profile picture button exists: show, or hide
			if (wallLayout.wallManager != null && wallLayout.wallManager.hasPictureButton()) {
				wallLayout.pictureButton.setVisibility(View.VISIBLE);
				buttonCount++;
			} else {
				wallLayout.pictureButton.setVisibility(View.GONE);
				if (wallLayout.eventButtonState == 2) {
					wallLayout.eventButtonState = 1;
				}
			}
			// Nickname button exists: show, or hide
			if (wallLayout.wallManager != null && wallLayout.wallManager.hasNicknameButton()) {
				wallLayout.nicknameButton.setVisibility(View.VISIBLE);
				buttonCount++;
			} else {
				wallLayout.nicknameButton.setVisibility(View.GONE);
				if (wallLayout.eventButtonState == 1) {
					wallLayout.eventButtonState = 0;
				}
			}
			
			// Set event button background style based on the visible buttons
			int condition = (int) (8.0 * wallLayout.density);
			// State 0 rounds all four corners. Otherwise only top-left and bottom-left are
			// rounded, since setCornerRadii takes x,y pairs clockwise from top-left.
			if (wallLayout.eventButtonState == 0) {
				wallLayout.eventButtonBackground.setCornerRadii(new float[]{condition, condition, condition, condition, condition, condition, condition, condition});
			} else {
				wallLayout.eventButtonBackground.setCornerRadii(new float[]{condition, condition, 0f, 0f, 0f, 0f, condition, condition});

				// State 1 means only the nickname button remains, so it takes
				// lastButtonBackground. State 2 gives that background to the picture button
				// instead.
				if (wallLayout.eventButtonState == 1) {
					wallLayout.nicknameButton.setBackgroundDrawable(wallLayout.lastButtonBackground);
				} else {
					wallLayout.nicknameButton.setBackgroundDrawable(wallLayout.nicknameButtonBackground);
				}

				if (wallLayout.eventButtonState == 2) {
					wallLayout.pictureButton.setBackgroundDrawable(wallLayout.lastButtonBackground);
				} else {
					wallLayout.pictureButton.setBackgroundDrawable(wallLayout.pictureButtonBackground);
				}

			}
			// Count of buttons  >= 2
			if (buttonCount >= 2) {
				if (wallLayout.eventButtonState == 3) {
					wallLayout.buttonDivider.setVisibility(View.VISIBLE);
				} else {
					wallLayout.buttonDivider.setVisibility(View.GONE);
				}
			} else {
				wallLayout.buttonDivider.setVisibility(View.GONE);
			}
			if (wallLayout.eventButtonState == 0) {
				wallLayout.eventButtonLayout.setVisibility(View.GONE);
			} else {
				wallLayout.eventButtonLayout.setVisibility(View.VISIBLE);
			}
			
			wallLayout.eventButtonLayout.setVisibility(View.VISIBLE);
			
			// Reaching the manager's total page count marks the last page. For example,
			// currentPage 3 of 3 sets isLastPage before the increment below makes it 4.
			if (wallLayout.currentPage >= wallLayout.wallManager.getTotalPageCount()) {
				wallLayout.isLastPage = true;
			}
			wallLayout.updateOfferList();
			wallLayout.setWallVisible(true);
			
			WallStateManager.getInstance().saveWallState(wallLayout.context, wallLayout.wallManager
					.getWallState());
			
			if (variant == OPEN_WALL_AND_SHOW_PICKER_DIALOG) {
				wallLayout.setOpenWallAndShowPickerDialogAtStart(true);
			}
			else {
				wallLayout.setOpenWallAndShowPickerDialogAtStart(false);
			}
			
			// Increase current page 
			wallLayout.currentPage++;
			wallLayout.dismissProgressDialog();
		} else if(action == NEW_PAGE) {
			
			// Loads the page at currentPage, which the display branch has already moved past the
			// page just shown.
			PageLoadTask pageLoadTask = new PageLoadTask(true, wallLayout.context, wallLayout.currentPage, WallStateManager.getInstance().getWallState(wallLayout.context), wallLayout);
			pageLoadTask.start();
			
		} else if (action == WALL_REFRESH) {
			// A failure while currentPage is 1 shows an error dialog. Later pages post the
			// load-more error through a Handler instead.
			if (wallLayout.currentPage == 1) {
				wallLayout.showErrorDialog(wallLayout.strings.refreshFailMessage, wallLayout.strings.errorTitle,
						true);
			} else {
				// new Handler() binds to the calling thread's looper, so this branch needs a
				// thread with a looper, such as the main thread.
				new Handler().post(new DelayedWallRefreshRunnable(this));
			}
			wallLayout.isLoadFailed = true;
			wallLayout.dismissProgressDialog();
		} else if (action == WALL_RELOAD) {
			wallLayout.dismissProgressDialog();
			if (wallLayout.currentPage == 1) {
				wallLayout.showErrorDialog(wallLayout.strings.reloadFailMessage, wallLayout.strings.errorTitle, true);
			} else {
				new Handler().post(new DelayedWallReloadRunnable(this));
			}
			wallLayout.isLoadFailed = true;
		} else {
			wallLayout.dismissProgressDialog();
		}
	}
	
	private static final int DISPLAY_WALL = 0;
	private static final int NEW_PAGE = 1;
	private static final int WALL_REFRESH = 2;
	private static final int WALL_RELOAD = 3;
	
	private static final int OPEN_WALL_AND_SHOW_PICKER_DIALOG = 500;
}
