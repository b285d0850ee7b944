package com.example.ui;

import androidx.compose.material3.SnackbarData;
import androidx.compose.material3.SnackbarKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class ComposableSingletons$DasherAppKt {
  public static final ComposableSingletons$DasherAppKt INSTANCE = new ComposableSingletons$DasherAppKt();

  // Snackbar host content: renders each snackbar with the default Material 3 Snackbar.
  private static Function3<SnackbarData, Composer, Integer, Unit> snackbarContent = (Function3) ComposableLambdaKt.composableLambdaInstance(-1099392546, false, new Function3<SnackbarData, Composer, Integer, Unit>() {
    @Override
    public Unit invoke(SnackbarData data, Composer composer, Integer changed) {
      Intrinsics.checkNotNullParameter(data, "data");
      ComposerKt.sourceInformation(composer, "C83@3111L29:DasherApp.kt#naom5h");
      int dirty = changed;
      // When data's two bits are 0, its state is unknown. Ask the composer and record 4 if it
      // changed, or 2 if it is the same.
      if ((changed & 6) == 0) {
        dirty |= composer.changed(data) ? 4 : 2;
      }
      // Skip only if the masked bits equal 0x12 and the composer allows skipping. That means data
      // was reported unchanged (2), bit 0x10 is set and bit 0 is clear.
      if ((dirty & 0x13) == 18 && composer.getSkipping()) {
        composer.skipToGroupEnd();
      } else {
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventStart(-1099392546, dirty, -1, "com.example.ui.ComposableSingletons$DasherAppKt.lambda$-1099392546.<anonymous> (DasherApp.kt:83)");
        }
        // dirty & 0xe forwards data's change bits. 510 (0b111111110) marks the other eight
        // arguments as defaults, so Material 3 values apply.
        SnackbarKt.Snackbar_sDKtq54(
            data, 
            null, 
            false, 
            null, 
            0L, 
            0L, 
            0L, 
            0L, 
            0L, 
            composer, 
            dirty & 0xe, 
            510);
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventEnd();
        }
      }
      return Unit.INSTANCE;
    }
  });

  public final Function3<SnackbarData, Composer, Integer, Unit> getLambda$_1099392546$app() {
    return snackbarContent;
  }
}
