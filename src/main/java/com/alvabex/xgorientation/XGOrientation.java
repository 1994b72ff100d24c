package com.alvabex.xgorientation;

/** Device and interface orientations; they cross the channel as ordinals. */
public enum XGOrientation {
  unknown,
  portrait,
  landscapeLeft,
  landscapeRight,
  portraitUpsideDown
}
